/*
 * Web service endpoint that returns two version strings supplied through setters and describes one
 * local server; each getter returns null until its matching setter has run.
 */
package com.g1.dcg.managers.cluster;

import com.g1.dcg.manager.Manager;
import com.pb.spectrum.api.security.SystemMethod;
import com.pb.spectrum.platform.server.common.api.SpectrumException;

import java.util.Arrays;
import java.util.List;

import javax.jws.WebService;

@Manager
@WebService(
		serviceName = "ServerManagerService",
		portName = "ServerManagerServicePortType",
		endpointInterface = "com.g1.dcg.managers.cluster.ServerManagerService")
public class ServerManagerServiceImpl implements ServerManagerService {


  private String displayVersion;

  public void setDisplayVersion(String displayVersion) {
     this.displayVersion = displayVersion;
  }

  @Override
  public String getServerDisplayVersion() {
     return displayVersion;
  }

  private String serverVersion;

  public void setServerVersion(String serverVersion) {
     this.serverVersion = serverVersion;
  }

  @Override
  public String getServerVersion() {
     return serverVersion;
  }

  @Override
  @SystemMethod
  public List<RemoteServerDescriptor> listRemoteServerDescriptors() {
     // Builds the only descriptor in the result, id 1 and named localhost, with its version read
     // from the g1.server.version system property (null if unset) rather than from serverVersion.
     RemoteServerDescriptor desc = new RemoteServerDescriptor();
     desc.setId("1");
     desc.setName("localhost");
     desc.setVersion(System.getProperty("g1.server.version"));
     // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries.
     return Arrays.asList(desc);
  }

  @Override
  public void testRemoteServerByName(String name) throws SpectrumException {
  }

}
