package com.pb.spectrum.platform.server.common.eventing;

/**
 * Something that happened on the server, handed by a {@link ProductEventRuntimePublisher} to the
 * listeners registered for its class.
 */
public class Event {

	private final boolean distributed;

	/**
	 * @param distributed whether the event is meant for the other servers of a cluster as well
	 */
	public Event(boolean distributed) {
		this.distributed = distributed;
	}

	public boolean isDistributed() {
		return distributed;
	}
}
