package com.pb.spectrum.platform.server.config.api.dataflow;

/**
 * A dataflow could not be stored, found, read or changed.
 */
public class DataflowConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public DataflowConfigurationException(String message) {
		super(message);
	}

	public DataflowConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}
