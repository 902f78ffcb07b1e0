package com.pb.spectrum.platform.server.common.eventing;

/**
 * Receives the events it registered for.
 */
public interface EventListener<E extends Event> {

	void handleEvent(E event);
}
