package com.pb.spectrum.platform.server.config.api.service;

import com.g1.dcg.stage.metadata.Option;
import com.g1.dcg.stage.metadata.StageInterface;

/**
 * Builds service configurations from the stages that are services.
 */
public final class ServiceConfigurationConverter {

	private ServiceConfigurationConverter() {
	}

	/**
	 * A configuration holding the default value of each option of the stage.
	 */
	public static ServiceConfiguration createService(String name, StageInterface stageInterface) {
		ServiceConfiguration service = new ServiceConfiguration(name);
		if (stageInterface != null) {
			for (Option option : stageInterface.getOptions()) {
				service.getAttributes().put(option.getName(), option.getDefaultValue());
			}
		}
		return service;
	}
}
