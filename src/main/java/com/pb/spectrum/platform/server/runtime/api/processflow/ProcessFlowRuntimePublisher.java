package com.pb.spectrum.platform.server.runtime.api.processflow;

/**
 * Controls the runs of process flows.
 */
public interface ProcessFlowRuntimePublisher {

	/**
	 * Stops the runs of the process flow that have not finished.
	 */
	void stopProcessFlow(String processFlowId);
}
