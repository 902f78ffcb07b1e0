package com.pb.spectrum.platform.server.config.api.dataflow;

import com.pb.spectrum.api.persistence.NodeEntity;
import com.pb.spectrum.platform.server.config.api.flow.EntityType;
import com.pb.spectrum.platform.server.config.api.flow.FlowDefinition;

/**
 * A dataflow as the store keeps it: its {@code platform_Flow} node, keyed by the dataflow's name.
 * Its content lives in its versions, {@link DataflowVersionDefinition}.
 */
@NodeEntity(name = "platform_Flow")
public class DataflowDefinition extends FlowDefinition {

	public DataflowDefinition() {
	}

	public DataflowDefinition(String name) {
		super(name, EntityType.Dataflow);
	}
}
