package com.pb.spectrum.platform.server.runtime.executors.api.job;

/**
 * A job could not be started or read through the job executor service.
 */
public class JobExecutorServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public JobExecutorServiceException(String message) {
		super(message);
	}

	public JobExecutorServiceException(Exception cause) {
		super(cause);
	}
}
