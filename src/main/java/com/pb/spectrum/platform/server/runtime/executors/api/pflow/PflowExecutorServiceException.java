package com.pb.spectrum.platform.server.runtime.executors.api.pflow;

/**
 * A process flow could not be started or its run not be read.
 */
public class PflowExecutorServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public PflowExecutorServiceException(String message) {
		super(message);
	}
}
