package com.pb.spectrum.platform.server.config.api.license;

import java.util.List;

/**
 * A mode of a licensed feature and the restrictions on it.
 */
public class Mode {

	private final String name;
	private final String info;
	private final List<Restriction> restrictions;

	public Mode(String name, String info, List<Restriction> restrictions) {
		this.name = name;
		this.info = info;
		this.restrictions = restrictions;
	}

	public String getName() {
		return name;
	}

	public String getInfo() {
		return info;
	}

	public List<Restriction> getRestrictions() {
		return restrictions;
	}
}
