package com.pb.spectrum.platform.server.common.eventing;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the event bus: hands each published event, in the publishing thread, to the
 * listeners registered for exactly its class.
 */
public class SynchronousEventPublisher implements ProductEventRuntimePublisher {

	private final Map<Class<?>, List<EventListener<?>>> listeners = new ConcurrentHashMap<>();

	@Override
	public <E extends Event> void registerListener(EventListener<? super E> listener, Class<E> eventType) {
		listeners.computeIfAbsent(eventType, t -> new CopyOnWriteArrayList<>()).add(listener);
	}

	@Override
	public <E extends Event> void unregisterListener(EventListener<? super E> listener, Class<E> eventType) {
		listeners.getOrDefault(eventType, List.of()).remove(listener);
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void publish(Event event) {
		for (EventListener listener : listeners.getOrDefault(event.getClass(), List.of())) {
			listener.handleEvent(event);
		}
	}
}
