package com.pb.spectrum.platform.server.config.api.type;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A field type and the types it is built from; a leaf type has none.
 */
public class TypeConfiguration {

	private final String name;
	private final List<TypeConfiguration> childTypeConfigurations;

	public TypeConfiguration(String name, Collection<TypeConfiguration> childTypeConfigurations) {
		this.name = name;
		this.childTypeConfigurations = new ArrayList<>(childTypeConfigurations);
	}

	public String getName() {
		return name;
	}

	public Collection<TypeConfiguration> getChildTypeConfigurations() {
		return childTypeConfigurations;
	}
}
