/*
 * Serves licensing and version details over SOAP by delegating to two injected collaborators: the
 * license manager service supplies the license, and the platform configuration manager supplies
 * the product's version information. Each setter must run before the operation that uses it.
 * Version details are returned as web-service mirror objects rather than the platform's own types.
 */
package com.g1.dcg.managers.api;

import com.g1.dcg.manager.Manager;
import com.g1.dcg.managers.license.License;
import com.g1.dcg.managers.license.LicenseManagerService;
import com.pb.spectrum.platform.server.config.api.license.LicenseConfigurationException;
import com.pb.spectrum.platform.server.config.core.platform.PlatformConfigurationManager;

import java.util.ArrayList;
import java.util.List;

import javax.jws.WebService;

@Manager
@WebService(
    serviceName = "ManagementAPIService",
    portName = "ManagementAPIServicePortType",
    endpointInterface = "com.g1.dcg.managers.api.ManagementAPIService"
)
public class ManagementAPIServiceImpl implements ManagementAPIService
{
  private LicenseManagerService licenseManagerService;
  private PlatformConfigurationManager platformConfigurationManager;

  /**
   * Sets the license manager service.
   *
   * @param licenseManagerService
   *          the LicenseManagerService to use...
   */
  public void setLicenseManagerService(LicenseManagerService licenseManagerService) {
    this.licenseManagerService = licenseManagerService;
  }

  /**
   * Sets the platform configuration manager.
   *
   * @param platformConfigurationManager
   *          the PlatformConfigurationManager to use...
   */
  public void setPlatformConfigurationManager(PlatformConfigurationManager platformConfigurationManager) {
    this.platformConfigurationManager = platformConfigurationManager;
  }

  /**
   * {@inheritDoc}
   *
   * @throws LicenseConfigurationException
   * @see com.g1.dcg.managers.api.ManagementAPIService#getLicenseInfo()
   */
  @Override
  public License getLicenseInfo() throws LicenseConfigurationException
  {
    // The license comes straight from the license manager service, and its
    // LicenseConfigurationException reaches the caller unchanged.
    return this.licenseManagerService.getLicense();
  }

  @Override
  public List<VersionInfo> getVersionInfo()
  {
    List<VersionInfo> versionInfos = new ArrayList<VersionInfo>();
    // Each platform VersionInfo becomes a mirror whose constructor copies its attributes and
    // nested version infos recursively, so the result carries the whole tree; an empty source
    // gives an empty list.
    for (com.g1.dcg.component.VersionInfo vi : platformConfigurationManager.getProductResourceGroup().getVersionInfo()) {
      versionInfos.add(new VersionInfo(vi));
    }

    return versionInfos;
  }

}
