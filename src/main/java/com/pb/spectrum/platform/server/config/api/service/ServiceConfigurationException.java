package com.pb.spectrum.platform.server.config.api.service;

/**
 * A failure to read or change a service configuration.
 */
public class ServiceConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceConfigurationException(String message) {
		super(message);
	}

	public ServiceConfigurationException(Throwable cause) {
		super(cause);
	}
}
