package com.pb.spectrum.platform.server.config.api.dataflow;

/**
 * One version of a dataflow's definition.
 */
public class DataflowVersionDefinition {
}
