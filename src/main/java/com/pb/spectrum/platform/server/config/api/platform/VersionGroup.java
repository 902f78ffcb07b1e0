/*
 * Pairs a label with a list of component versions, both fixed at construction; the list is kept as
 * passed, not copied.
 */
package com.pb.spectrum.platform.server.config.api.platform;

import com.g1.dcg.component.VersionInfo;

import java.util.List;

/**
 * A labelled group of component versions.
 */
public class VersionGroup {

	private final String label;
	private final List<VersionInfo> versionInfo;

	public VersionGroup(String label, List<VersionInfo> versionInfo) {
		this.label = label;
		this.versionInfo = versionInfo;
	}

	public String getLabel() {
		return label;
	}

	public List<VersionInfo> getVersionInfo() {
		return versionInfo;
	}
}
