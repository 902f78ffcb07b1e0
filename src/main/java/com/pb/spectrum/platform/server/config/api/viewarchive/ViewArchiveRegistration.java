package com.pb.spectrum.platform.server.config.api.viewarchive;

import java.util.Collection;

/**
 * A view archive known to the platform: its name, version and the stages it holds views for.
 */
public class ViewArchiveRegistration {

	private final String name;
	private final String version;
	private final Collection<String> stages;

	public ViewArchiveRegistration(String name, String version, Collection<String> stages) {
		this.name = name;
		this.version = version;
		this.stages = stages;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Never null.
	 */
	public Collection<String> getStages() {
		return stages;
	}
}
