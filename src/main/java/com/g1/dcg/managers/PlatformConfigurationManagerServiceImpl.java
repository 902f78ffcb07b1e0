package com.g1.dcg.managers;

import com.g1.dcg.manager.Manager;
import com.g1.dcg.managers.api.VersionGroup;
import com.pb.spectrum.platform.server.common.api.SpectrumRuntimeException;
import com.pb.spectrum.platform.server.common.api.cluster.HttpInfo;
import com.pb.spectrum.platform.server.config.api.platform.PlatformGatewayConfiguration;
import com.pb.spectrum.platform.server.config.core.platform.PlatformConfigurationManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * (WS) Implementation of the Platform Configuration Manager.
 *
 */
@Manager
@WebService(
    serviceName = "PlatformConfigurationManagerService",
    portName = "PlatformConfigurationManagerServicePortType",
    endpointInterface = "com.g1.dcg.managers.PlatformConfigurationManagerService"
)
public class PlatformConfigurationManagerServiceImpl implements PlatformConfigurationManagerService {

  /**
   * The logger is registered under the service interface rather than this class, so log
   * configuration must use the interface's name.
   */
  private static final Logger logger = LoggerFactory.getLogger(PlatformConfigurationManagerService.class);

  /**
   * Key under which CXF stores the incoming request URL in the JAX-WS message context.
   */
  private static final String REQUEST_URL = "org.apache.cxf.request.url";

  private PlatformConfigurationManager configurationManager;
  private HttpInfo httpInfo;
  /**
   * Zero or negative (the int default) means no fixed port, so calculateRuntimePort derives one
   * from each request.
   */
  private int runtimePort;

  /**
   * Injected by the JAX-WS container; it gives access to the message context of the request being
   * served.
   */
  @Resource
  private WebServiceContext webServiceContext;

 /**
  * Define the configuration manager implementation to be used by the service.
  *
  * @param configMgr
  */
 public void setPlatformConfigurationManager(PlatformConfigurationManager configMgr) {
   this.configurationManager = configMgr;
 }

  /**
   * Setter for httpInfo.
   *
   * @param httpInfo the HTTP information for this runtime
   */
  public void setHttpInfo(HttpInfo httpInfo) {
    this.httpInfo = httpInfo;
  }

  /**
   * Set the runtime port to be used by the server to satisfy this request
   * (as received by the request).
   * @param runtimePort
   */
  public void setRuntimePort(int runtimePort) {
    this.runtimePort = runtimePort;
  }


 @Override
 public PlatformGatewayConfiguration getGatewayConfiguration() {

   try {
     // Obtain the configuration.
     PlatformGatewayConfiguration platformGatewayConfiguration = configurationManager.getPlatformGatewayConfiguration();

     // Runtime port is the port used by the caller to reach this runtime (either HTTP or HTTPS).
     int runtimePort = calculateRuntimePort();
    // The port is set on the returned configuration so the caller gets the port for the protocol
    // it used.
    platformGatewayConfiguration.setRuntimePort(runtimePort);

    return platformGatewayConfiguration;
   }
   catch (MalformedURLException e) {
     // A request URL that cannot be parsed reaches the client as an unchecked
     // SpectrumRuntimeException.
     throw new SpectrumRuntimeException(e);
   }
 }

 /* (non-Javadoc)
  * @see com.g1.dcg.managers.PlatformConfigurationManagerService#getVersionGroups()
  */
 @Override
 public List<VersionGroup> getVersionGroups() {
  // Each platform group becomes a web-service mirror, nested version infos included; an empty
  // source gives an empty list.
  List<com.pb.spectrum.platform.server.config.api.platform.VersionGroup> groups = configurationManager.getVersionGroups();
  List<VersionGroup> versionGroups = new ArrayList<VersionGroup>();
  for (com.pb.spectrum.platform.server.config.api.platform.VersionGroup group : groups) {
    versionGroups.add(new VersionGroup(group));
  }

  logger.trace("getVersionGroups result={}", versionGroups);

  return versionGroups;
 }

 /**
  * Return the port which will be used by the server to communicate with a soap-api client
  * using the protocol that was used to send the request (http or https).
  *
  * @return
  *   the port
  * @throws MalformedURLException
  *   on error
  */
  private int calculateRuntimePort() throws MalformedURLException
  {
    // A positive configured port always wins and the request is not inspected.
    if (runtimePort > 0) {
      return runtimePort;
    }

    // Falls back to the default protocol when the message context has no request URL.
    HttpInfo.Protocol protocol = httpInfo.getDefaultProtocol();

    MessageContext msgCtx = webServiceContext.getMessageContext();
    Object requestURL = msgCtx.get(REQUEST_URL);  // ex:  http://localhost:28080/spectrum/soap-api/licenseManager
    if (requestURL != null) {
      URL url = new URL((String)requestURL);
      protocol = HttpInfo.Protocol.valueOf(url.getProtocol().toLowerCase());
    }

    return httpInfo.getPort(protocol);
  }
}
