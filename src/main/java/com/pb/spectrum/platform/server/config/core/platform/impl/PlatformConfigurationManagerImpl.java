/*
 * Holds the runtime host and port given at start, and builds once a version group named Products
 * that holds a single VersionInfo for the server. The gateway configuration is rebuilt from the
 * stored host and port on each call. The version group is one shared instance, and it is the only
 * entry of getVersionGroups.
 */
package com.pb.spectrum.platform.server.config.core.platform.impl;

import com.g1.dcg.component.VersionAttribute;
import com.g1.dcg.component.VersionInfo;
import com.pb.spectrum.platform.server.config.api.platform.PlatformGatewayConfiguration;
import com.pb.spectrum.platform.server.config.api.platform.VersionGroup;
import com.pb.spectrum.platform.server.config.core.platform.PlatformConfigurationManager;

import java.util.Collections;
import java.util.List;

/**
 * Platform settings given at start: the runtime's host name and port and the server's version, which
 * is the one installed product.
 */
public class PlatformConfigurationManagerImpl implements PlatformConfigurationManager {

	private final String runtimeHostname;
	private final int runtimePort;
	private final VersionGroup productResourceGroup;

	public PlatformConfigurationManagerImpl(String runtimeHostname, int runtimePort, String version, String displayVersion) {
		this.runtimeHostname = runtimeHostname;
		this.runtimePort = runtimePort;
		// The server entry has no child versions, and its display version travels as its one
		// attribute beside the version string.
		VersionInfo server = new VersionInfo("Server", version,
				Collections.singletonList(new VersionAttribute("Display version", displayVersion)),
				Collections.<VersionInfo>emptyList());
		// Built once here, so getProductResourceGroup and getVersionGroups both hand out this same
		// instance.
		this.productResourceGroup = new VersionGroup("Products", Collections.singletonList(server));
	}

	@Override
	public PlatformGatewayConfiguration getPlatformGatewayConfiguration() {
		// A new object on each call, so a caller that changes it does not alter the stored host or
		// port.
		PlatformGatewayConfiguration configuration = new PlatformGatewayConfiguration();
		configuration.setRuntimeHostname(runtimeHostname);
		configuration.setRuntimePort(runtimePort);
		return configuration;
	}

	@Override
	public String getRuntimeHostname() {
		return runtimeHostname;
	}

	@Override
	public int getRuntimePort() {
		return runtimePort;
	}

	@Override
	public List<VersionGroup> getVersionGroups() {
		// Collections.singletonList is immutable, so callers cannot add groups to it, and the
		// result is never null.
		return Collections.singletonList(productResourceGroup);
	}

	@Override
	public VersionGroup getProductResourceGroup() {
		return productResourceGroup;
	}
}
