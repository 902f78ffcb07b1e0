package com.pb.spectrum.platform.server.config.core.exposure;

import com.pb.spectrum.platform.server.config.api.exposure.ExposureConfigurationException;
import com.pb.spectrum.platform.server.config.api.flow.EntityType;
import com.pb.spectrum.platform.server.config.api.versioning.Version;

/**
 * Finds the exposed (published) version of a flow: the one that runs when the flow is called.
 */
public interface ExposureConfigurationManager {

	/**
	 * The exposed version of the flow of that id and type, or null when none of its versions is.
	 */
	Version getExposedEntity(String entityId, EntityType entityType) throws ExposureConfigurationException;
}
