package com.pb.spectrum.platform.server.config.api.processflow;

import com.pb.spectrum.api.persistence.NodeEntity;
import com.pb.spectrum.platform.server.config.api.flow.EntityType;
import com.pb.spectrum.platform.server.config.api.flow.FlowDefinition;

/**
 * A process flow as the store keeps it: its {@code platform_Flow} node, keyed by the process flow's
 * name. Its content lives in its versions, {@link ProcessFlowVersionDefinition}.
 */
@NodeEntity(name = "platform_Flow")
public class ProcessFlowDefinition extends FlowDefinition {

	public ProcessFlowDefinition() {
	}

	public ProcessFlowDefinition(String id, String name) {
		super(id, name, EntityType.ProcessFlow);
	}

	public ProcessFlowDefinition(String name) {
		this(name, name);
	}
}
