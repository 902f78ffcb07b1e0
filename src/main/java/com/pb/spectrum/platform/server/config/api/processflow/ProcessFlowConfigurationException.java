package com.pb.spectrum.platform.server.config.api.processflow;

/**
 * A process flow could not be found, read or changed.
 */
public class ProcessFlowConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ProcessFlowConfigurationException(String message) {
		super(message);
	}
}
