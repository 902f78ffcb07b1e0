/*
 * An immutable pair of a dataflow definition and the sample input fed to it, each kept per input
 * id.
 */
package com.pb.spectrum.platform.server.runtime.api.dataflow.inspection;

import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;

import java.util.List;

/**
 * A dataflow to inspect and the sample input given to it.
 */
public class DataflowInspection {

	private final DataflowVersionDefinition dataflow;
	private final List<InspectionInputData> inputData;

	public DataflowInspection(DataflowVersionDefinition dataflow, List<InspectionInputData> inputData) {
		this.dataflow = dataflow;
		// The list is stored as passed, without a copy, so later changes to it show through
		// getInputData.
		this.inputData = inputData;
	}

	public DataflowVersionDefinition getDataflow() {
		return dataflow;
	}

	public List<InspectionInputData> getInputData() {
		return inputData;
	}
}
