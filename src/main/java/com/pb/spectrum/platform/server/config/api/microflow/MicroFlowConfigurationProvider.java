package com.pb.spectrum.platform.server.config.api.microflow;

/**
 * Gives the current micro-flow settings.
 */
public interface MicroFlowConfigurationProvider {

	MicroFlowConfiguration getMicroFlowConfiguration();
}
