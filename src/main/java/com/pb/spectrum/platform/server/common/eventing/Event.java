package com.pb.spectrum.platform.server.common.eventing;

/**
 * Something that happened on the server, handed by a {@link ProductEventRuntimePublisher} to the
 * listeners registered for its class.
 */
public class Event {

	/**
	 * @param distributed whether the event is meant for the other servers of a cluster as well; this
	 *        server has none, so nothing reads it
	 */
	public Event(boolean distributed) {
	}
}
