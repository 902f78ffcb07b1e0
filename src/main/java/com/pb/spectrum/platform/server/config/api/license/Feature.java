package com.pb.spectrum.platform.server.config.api.license;

import java.util.List;

/**
 * A feature of a licensed module and the modes it may run in.
 */
public class Feature {

	private final String name;
	private final String info;
	private final boolean enabled;
	private final List<Mode> modes;

	public Feature(String name, String info, boolean enabled, List<Mode> modes) {
		this.name = name;
		this.info = info;
		this.enabled = enabled;
		this.modes = modes;
	}

	public String getName() {
		return name;
	}

	public String getInfo() {
		return info;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public List<Mode> getModes() {
		return modes;
	}
}
