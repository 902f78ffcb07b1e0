package com.pb.spectrum.api.scheduling;

/**
 * A task the scheduler cannot schedule, such as one whose schedule it cannot read.
 */
public class ScheduleException extends Exception {

	private static final long serialVersionUID = 1L;

	public ScheduleException(String message) {
		super(message);
	}

	public ScheduleException(String message, Throwable cause) {
		super(message, cause);
	}
}
