package com.g1.dcg.managers.license;

import com.pb.spectrum.platform.server.config.api.license.LicenseConfigurationException;

import javax.jws.WebService;

/**
 * The interface for the license manager web service.
 */
@WebService
public interface LicenseManagerService {

    /**
     * Service method to get the license representation object.
     * 
     * @return the license.
     * @throws LicenseConfigurationException
     *             if the license could not be loaded.
     */
    License getLicense() throws LicenseConfigurationException;

    /**
     * Service method to export the license to XML.
     * 
     * @return the string XML representation of the license
     * @throws LicenseConfigurationException
     *             if the license could not be exported.
     */
    String exportLicense() throws LicenseConfigurationException;

}
