package com.pb.spectrum.platform.server.config.core.stage;

import com.pb.spectrum.platform.server.common.deploy.car.stage.StageMetadata;

import java.util.Collection;

/**
 * The stages deployed on this server.
 */
public interface StageConfigurationManager {

	Collection<StageMetadata> getStages();

	/**
	 * The stage of that name, or null when none is deployed.
	 */
	StageMetadata getStage(String name);
}
