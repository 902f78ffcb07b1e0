/*
 * Turns a stored Version into its web service form by dispatching on its concrete definition type
 * to the dataflow or process flow converter. Both converters are injected through setters and must
 * be set before convert is called, or the matching branch throws NullPointerException.
 */
package com.g1.dcg.managers.versioning;

import com.g1.dcg.managers.dataflow.DataflowDefinitionConverter;
import com.g1.dcg.managers.processflow.ProcessFlowDefinitionConverter;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowVersionDefinition;
import com.pb.spectrum.platform.server.config.api.versioning.Version;

public class VersionableConverter {

	private DataflowDefinitionConverter dataflowDefinitionConverter;
	private ProcessFlowDefinitionConverter processFlowDefinitionConverter;

	public void setDataflowDefinitionConverter(DataflowDefinitionConverter dataflowDefinitionConverter) {
		this.dataflowDefinitionConverter = dataflowDefinitionConverter;
	}

	public void setProcessFlowDefinitionConverter(ProcessFlowDefinitionConverter processFlowDefinitionConverter) {
		this.processFlowDefinitionConverter = processFlowDefinitionConverter;
	}

	/**
	 * A version of neither definition type, including null (because instanceof is false for null),
	 * throws UnsupportedOperationException.
	 */
	public VersionableWS convert(Version version) {

		if (version instanceof DataflowVersionDefinition) {
			return this.dataflowDefinitionConverter.convert(((DataflowVersionDefinition) version));
		}
		else if(version instanceof ProcessFlowVersionDefinition) {
			return this.processFlowDefinitionConverter.convert((ProcessFlowVersionDefinition) version);
		}
		else
		{
			throw new UnsupportedOperationException("Unsupported version definition: "+version);
		}
	}
}
