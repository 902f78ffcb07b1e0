package com.pb.spectrum.platform.server.config.api.task;

/**
 * A failure to read or change a scheduled task.
 */
public class TaskConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public TaskConfigurationException(String message) {
		super(message);
	}
}
