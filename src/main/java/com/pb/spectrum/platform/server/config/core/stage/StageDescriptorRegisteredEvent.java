package com.pb.spectrum.platform.server.config.core.stage;

import com.pb.spectrum.platform.server.common.deploy.car.stage.StageMetadata;

/**
 * A stage was deployed; updated when it replaces a stage of the same name.
 */
public class StageDescriptorRegisteredEvent extends StageDescriptorEvent {

	private final boolean updated;

	public StageDescriptorRegisteredEvent(StageMetadata stageMetadata, boolean updated) {
		super(stageMetadata);
		this.updated = updated;
	}

	public boolean isUpdated() {
		return updated;
	}
}
