package com.pb.spectrum.platform.server.config.core.type;

import com.pb.spectrum.platform.server.config.api.type.TypeConfiguration;

import java.util.Collection;

/**
 * The field types of the platform.
 */
public interface TypeConfigurationManager {

	/**
	 * The top-level types; each holds its child types.
	 */
	Collection<TypeConfiguration> getTypeConfigurations();
}
