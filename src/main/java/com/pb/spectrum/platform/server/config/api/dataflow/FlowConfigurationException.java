package com.pb.spectrum.platform.server.config.api.dataflow;

/**
 * A question about the flows and what they depend on could not be answered.
 */
public class FlowConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public FlowConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}

	public FlowConfigurationException(Throwable cause) {
		super(cause);
	}
}
