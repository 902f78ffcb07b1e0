package com.pb.spectrum.platform.server.config.core.license;

import com.pb.spectrum.platform.server.config.api.license.License;
import com.pb.spectrum.platform.server.config.api.license.LicenseConfigurationException;

/**
 * Stand-in for the licence server: it holds no licence, so every request for one is refused with
 * LicenseConfigurationException.
 */
public class LicenseServer implements LicenseConfigurationManager {

	@Override
	public License getLicense() throws LicenseConfigurationException {
		throw refusal();
	}

	@Override
	public String getLicenseXML() throws LicenseConfigurationException {
		throw refusal();
	}

	private static LicenseConfigurationException refusal() {
		return new LicenseConfigurationException("No licence is installed on this server");
	}
}
