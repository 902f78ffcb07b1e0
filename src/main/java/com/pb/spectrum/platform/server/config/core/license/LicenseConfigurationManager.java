package com.pb.spectrum.platform.server.config.core.license;

import com.pb.spectrum.platform.server.config.api.license.License;
import com.pb.spectrum.platform.server.config.api.license.LicenseConfigurationException;

/**
 * The source of this installation's licence.
 */
public interface LicenseConfigurationManager {

	License getLicense() throws LicenseConfigurationException;

	/**
	 * The licence as XML text.
	 */
	String getLicenseXML() throws LicenseConfigurationException;
}
