/*
 * Holds, fixed at construction, one licensed module's name, info text and features, linking a
 * licence to its features.
 */
package com.pb.spectrum.platform.server.config.api.license;

import java.util.List;

/**
 * A licensed module and its features.
 */
public class Module {

	private final String name;
	private final String info;
	private final List<Feature> features;

	public Module(String name, String info, List<Feature> features) {
		this.name = name;
		this.info = info;
		this.features = features;
	}

	public String getName() {
		return name;
	}

	public String getInfo() {
		return info;
	}

	public List<Feature> getFeatures() {
		return features;
	}
}
