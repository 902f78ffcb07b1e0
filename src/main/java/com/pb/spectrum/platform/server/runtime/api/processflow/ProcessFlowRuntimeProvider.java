package com.pb.spectrum.platform.server.runtime.api.processflow;

import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowConfigurationException;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowVersionDefinition;
import com.pb.spectrum.platform.server.runtime.executors.api.job.FileResource;
import com.pb.spectrum.platform.server.runtime.executors.api.pflow.ProcessFlowSubmitInfo;
import com.pb.spectrum.platform.server.runtime.executors.api.pflow.ProcessflowSettings;

import java.util.Collection;

/**
 * Runs process flows; each run is a transaction with an id of its own.
 */
public interface ProcessFlowRuntimeProvider {

	/**
	 * Runs the current version of the stored process flow.
	 */
	ProcessFlowSubmitInfo submitProcessFlow(String processFlowId, ProcessflowSettings settings) throws ProcessFlowConfigurationException;

	ProcessFlowSubmitInfo submitProcessFlowDefinition(ProcessFlowVersionDefinition definition);

	/**
	 * The state of the run; an unknown id is refused.
	 */
	String getState(String processId);

	/**
	 * The files the run writes for the client; none for an unknown id.
	 */
	Collection<FileResource> getClientFiles(String processId);
}
