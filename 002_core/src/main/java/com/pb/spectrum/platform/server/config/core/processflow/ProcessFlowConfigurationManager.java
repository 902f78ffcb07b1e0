package com.pb.spectrum.platform.server.config.core.processflow;

import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowConfigurationException;

import java.util.Collection;
import java.util.List;

/**
 * Stores process flows, whose activities run dataflows and stages.
 */
public interface ProcessFlowConfigurationManager {

	/**
	 * Unpublishes the process flows whose activities run the dataflow or stage of that name.
	 *
	 * @return the ids of those that could not be unpublished; empty when all were
	 */
	Collection<String> unpublishConnectedProcessFlows(String name);

	/**
	 * The process flows whose activities run the dataflow or stage of that name.
	 */
	List<ProcessFlowDescriptor> listConnectedProcessFlows(String name) throws ProcessFlowConfigurationException;
}
