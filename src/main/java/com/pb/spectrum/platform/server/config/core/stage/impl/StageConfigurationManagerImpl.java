package com.pb.spectrum.platform.server.config.core.stage.impl;

import com.pb.spectrum.platform.server.common.deploy.car.stage.StageMetadata;
import com.pb.spectrum.platform.server.config.core.stage.StageConfigurationManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The registry of deployed stages, by name, in the order they were first deployed.
 */
public class StageConfigurationManagerImpl implements StageConfigurationManager {

	private final Map<String, StageMetadata> stages = new LinkedHashMap<>();

	@Override
	public synchronized Collection<StageMetadata> getStages() {
		return new ArrayList<>(stages.values());
	}

	@Override
	public synchronized StageMetadata getStage(String name) {
		return stages.get(name);
	}

	/**
	 * Adds the stage or replaces the one of the same name.
	 *
	 * @return whether a stage of that name was replaced
	 */
	public synchronized boolean register(StageMetadata stage) {
		return stages.put(stage.getName(), stage) != null;
	}

	/**
	 * @return the stage taken off, or null when none of that name was deployed
	 */
	public synchronized StageMetadata unregister(String name) {
		return stages.remove(name);
	}
}
