package com.pb.spectrum.platform.server.config.api.license;

/**
 * The licence could not be obtained.
 */
public class LicenseConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public LicenseConfigurationException(String message) {
		super(message);
	}
}
