package com.g1.dcg.managers.license;

import com.g1.dcg.manager.Manager;
import com.pb.spectrum.platform.server.config.api.license.LicenseConfigurationException;
import com.pb.spectrum.platform.server.config.core.license.LicenseConfigurationManager;

import javax.jws.WebService;

/**
 * The service implementation for the license management service. Interacts with the
 * LicenseConfigurationManager to deliver license configuration services.
 */
@Manager
@WebService(
        serviceName = "LicenseManagerService",
        portName = "LicenseManagerServicePortType",
        endpointInterface = "com.g1.dcg.managers.license.LicenseManagerService"
)
public class LicenseManagerServiceImpl implements LicenseManagerService {

    /**
     * The license configuration manager.
     */
    private LicenseConfigurationManager licenseConfigManager;

    /**
     * Sets the license configuration manager.
     * 
     * @param configManager
     *            the license configuration manager.
     */
    public void setLicenseConfigurationManager(LicenseConfigurationManager configManager) {
        // This must be set before either service method is called, because both dereference the
        // manager.
        this.licenseConfigManager = configManager;
    }

    /**
     * Service method to get the represented license object.
     * 
     * @return the license.
     * @throws LicenseConfigurationException
     *             if the license could not be loaded.
     */
    @Override
    @Deprecated
    public License getLicense() throws LicenseConfigurationException {
        // Get the internal representation of the license.
        com.pb.spectrum.platform.server.config.api.license.License internalLicense = 
                this.licenseConfigManager.getLicense();

        // Convert to an external representation of the license.
        LicenseConverter converter = new LicenseConverter();
        // A new converter is made for each call. It keeps no state, so no instance needs to be
        // shared.
        License license = converter.fromInternalLicense(internalLicense);

        return license;
    }

    /**
     * Service method to export the license to XML.
     * 
     * @return the string XML representation of the license
     * @throws LicenseConfigurationException
     *             if the license could not be exported.
     */
    @Override
    @Deprecated
    public String exportLicense() throws LicenseConfigurationException {
        // Returns the manager's XML directly, without going through LicenseConverter.
        return this.licenseConfigManager.getLicenseXML();
    }

}
