package com.pb.spectrum.platform.server.config.api.flow;

/**
 * The kinds of flow; a flow node's {@code entityType}.
 */
public enum EntityType {
	Dataflow, ProcessFlow
}
