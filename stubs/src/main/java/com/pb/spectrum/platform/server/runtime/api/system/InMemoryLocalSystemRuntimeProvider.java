package com.pb.spectrum.platform.server.runtime.api.system;

import com.pb.spectrum.platform.server.config.api.system.RootDirectory;

import java.util.List;

/**
 * Stand-in for the runtime's local system: holds the root directories and the mounts switch it is
 * given, for the file browser to resolve root names.
 */
public class InMemoryLocalSystemRuntimeProvider implements LocalSystemRuntimeProvider {

	private volatile List<RootDirectory> mountedDirectories = List.of();
	private volatile boolean mountsEnabled;

	@Override
	public void setMountedDirectories(List<RootDirectory> directories) {
		this.mountedDirectories = List.copyOf(directories);
	}

	@Override
	public void setMountsEnabled(boolean enabled) {
		this.mountsEnabled = enabled;
	}

	public List<RootDirectory> getMountedDirectories() {
		return mountedDirectories;
	}

	public boolean isMountsEnabled() {
		return mountsEnabled;
	}
}
