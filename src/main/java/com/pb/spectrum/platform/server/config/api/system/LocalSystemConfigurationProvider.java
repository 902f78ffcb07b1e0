package com.pb.spectrum.platform.server.config.api.system;

import java.util.List;

/**
 * Reads the local system configuration: the root directories and whether mounts are on.
 */
public interface LocalSystemConfigurationProvider {

	List<RootDirectory> getLocalSystemRootDirectories() throws LocalSystemConfigurationException;

	boolean isMountsEnabled();
}
