package com.pb.spectrum.platform.server.common.eventing;

/**
 * Hands each published event to the listeners registered for its class. A listener's exception
 * reaches the publishing caller.
 */
public interface ProductEventRuntimePublisher {

	<E extends Event> void registerListener(EventListener<? super E> listener, Class<E> eventType);

	<E extends Event> void unregisterListener(EventListener<? super E> listener, Class<E> eventType);

	void publish(Event event);
}
