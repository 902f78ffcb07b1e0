package com.pb.spectrum.platform.server.config.api.system;

/**
 * A failure to read or change the local system configuration.
 */
public class LocalSystemConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public LocalSystemConfigurationException(String message) {
		super(message);
	}

	public LocalSystemConfigurationException(Throwable cause) {
		super(cause);
	}
}
