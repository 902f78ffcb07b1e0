package com.g1.dcg.managers;

import com.g1.dcg.managers.api.VersionGroup;
import com.pb.spectrum.platform.server.config.api.platform.PlatformGatewayConfiguration;

import java.util.List;

import javax.jws.WebService;

/**
 * Web service interface for the Platform Configuration Manager.
 *
 */
@WebService
public interface PlatformConfigurationManagerService {

  /**
   * Get the webservice gateway configuration.
   * <p>
   * The runtime port will be set to the port expected by the current caller
   * (e.g. based upon ssl in the request url).
   * @return
   *   the configuration
   * @throws SpectrumRuntimeException
   *   on error
   */
 public PlatformGatewayConfiguration getGatewayConfiguration();

 /**
  * Get the product's version groups.
  * @return
  *   the list of version groups
  */
 public List<VersionGroup> getVersionGroups();
}
