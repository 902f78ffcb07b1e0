/*
 * Marks the missing-service case as a subtype, so code that catches ServiceConfigurationException
 * catches it too.
 */
package com.pb.spectrum.platform.server.config.api.service;

/**
 * The named service has no configuration.
 */
public class ServiceNotFoundConfigurationException extends ServiceConfigurationException {

	private static final long serialVersionUID = 1L;

	public ServiceNotFoundConfigurationException(String message) {
		super(message);
	}
}
