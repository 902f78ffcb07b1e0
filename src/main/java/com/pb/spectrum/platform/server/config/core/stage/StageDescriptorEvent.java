/*
 * Base class for stage events that carries the StageMetadata of the stage concerned; subclasses
 * add a flag describing the change.
 */
package com.pb.spectrum.platform.server.config.core.stage;

import com.pb.spectrum.platform.server.common.deploy.car.stage.StageMetadata;
import com.pb.spectrum.platform.server.common.eventing.Event;

/**
 * A change to the stages deployed on this server.
 */
public abstract class StageDescriptorEvent extends Event {

	private final StageMetadata stageMetadata;

	protected StageDescriptorEvent(StageMetadata stageMetadata) {
		// Every stage event passes false to Event, whatever its subclass.
		super(false);
		this.stageMetadata = stageMetadata;
	}

	public StageMetadata getStageMetadata() {
		return stageMetadata;
	}
}
