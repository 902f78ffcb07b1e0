package com.pb.spectrum.platform.server.config.core.dataflow;

/**
 * Stores dataflow definitions.
 */
public interface DataflowConfigurationManager {
}
