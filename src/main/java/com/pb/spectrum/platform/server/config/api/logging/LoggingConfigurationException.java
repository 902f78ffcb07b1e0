package com.pb.spectrum.platform.server.config.api.logging;

/**
 * A failure to change the logging configuration.
 */
public class LoggingConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public LoggingConfigurationException(String message) {
		super(message);
	}
}
