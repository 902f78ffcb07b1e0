package com.g1.dcg.managers.api;

import com.g1.dcg.managers.license.License;
import com.pb.spectrum.platform.server.config.api.license.LicenseConfigurationException;

import java.util.List;

import javax.jws.WebService;

/**
 * API to get information about licensing and versions components loaded inside the product.
 */
@WebService
public interface ManagementAPIService
{
  /**
   * Returns the license of this instance.
   *
   * @return the license of this instance
   */
  public License getLicenseInfo() throws LicenseConfigurationException;

  /**
   * Returns version information for all installed products.
   *
   * @return the list of version info
   */
  public List<VersionInfo> getVersionInfo();
}
