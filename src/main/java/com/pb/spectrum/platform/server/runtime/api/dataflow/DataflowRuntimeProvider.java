package com.pb.spectrum.platform.server.runtime.api.dataflow;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.platform.server.runtime.api.dataflow.inspection.DataflowInspection;
import com.pb.spectrum.platform.server.runtime.api.dataflow.inspection.InspectionInfo;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The runtime's side of dataflows: it runs a definition on sample input to inspect it, and runs a
 * single stage on records to preview it.
 */
public interface DataflowRuntimeProvider {

	/**
	 * Runs the inspection's dataflow on its input; the result is given in the format named.
	 */
	InspectionInfo inspectDataflow(DataflowInspection inspection, String format) throws Exception;

	/**
	 * Runs the stage with its settings and options on each list of records: one output collection
	 * for each input list, in order.
	 */
	List<Collection<DataMap>> previewStage(String stageName, String settings, Map<String, String> options,
			List<? extends Iterable<DataMap>> inputs) throws Exception;
}
