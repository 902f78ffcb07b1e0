package com.pb.spectrum.platform.server.transaction.api.processflow;

import com.pb.spectrum.api.persistence.index.search.Search;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowVersionDefinition;

import java.util.List;

/**
 * The history of the runs of process flows, one status a run, searched in the history index by
 * type "processflow".
 */
public interface ProcessFlowTransactionProvider {

	/**
	 * The definition the run ran, or null for an unknown id.
	 */
	ProcessFlowVersionDefinition getSnapshot(String processId);

	List<ProcessFlowStatus> listProcessFlowStatus(Search search);

	long getProcessFlowStatusCount(Search search);

	/**
	 * The status of the run, or null for an unknown id.
	 */
	ProcessFlowStatus getProcessFlowStatus(String processId);

	void removeProcessFlowStatus(String processId);
}
