package com.pb.spectrum.platform.server.config.api.exposure;

/**
 * Whether or which version of a flow is exposed could not be found out or changed.
 */
public class ExposureConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ExposureConfigurationException(String message) {
		super(message);
	}
}
