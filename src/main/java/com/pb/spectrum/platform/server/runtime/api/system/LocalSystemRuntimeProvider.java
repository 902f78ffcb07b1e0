package com.pb.spectrum.platform.server.runtime.api.system;

import com.pb.spectrum.platform.server.config.api.system.RootDirectory;

import java.util.List;

/**
 * The runtime's view of the local system: the root directories and whether mounts are on.
 */
public interface LocalSystemRuntimeProvider {

	void setMountedDirectories(List<RootDirectory> directories);

	void setMountsEnabled(boolean enabled);
}
