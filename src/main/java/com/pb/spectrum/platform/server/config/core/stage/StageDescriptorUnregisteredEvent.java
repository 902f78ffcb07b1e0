package com.pb.spectrum.platform.server.config.core.stage;

import com.pb.spectrum.platform.server.common.deploy.car.stage.StageMetadata;

/**
 * A stage was taken off this server; deleted when it is gone for good rather than about to be
 * replaced.
 */
public class StageDescriptorUnregisteredEvent extends StageDescriptorEvent {

	private final boolean deleted;

	public StageDescriptorUnregisteredEvent(StageMetadata stageMetadata, boolean deleted) {
		super(stageMetadata);
		this.deleted = deleted;
	}

	public boolean isDeleted() {
		return deleted;
	}
}
