package com.pb.spectrum.platform.server.config.core.platform;

import com.pb.spectrum.platform.server.config.api.platform.PlatformGatewayConfiguration;
import com.pb.spectrum.platform.server.config.api.platform.VersionGroup;

import java.util.List;

/**
 * The platform's settings: where its runtime is reached and the versions it holds.
 */
public interface PlatformConfigurationManager {

	/**
	 * A new copy on each call, so a caller may change it.
	 */
	PlatformGatewayConfiguration getPlatformGatewayConfiguration();

	String getRuntimeHostname();

	int getRuntimePort();

	/**
	 * Never null.
	 */
	List<VersionGroup> getVersionGroups();

	/**
	 * The group of the installed products' versions.
	 */
	VersionGroup getProductResourceGroup();
}
