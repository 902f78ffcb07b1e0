package com.pb.spectrum.platform.server.config.core.dataflow;

import com.g1.cdq.util.xml.Unmarshaller;
import com.pb.spectrum.platform.server.config.core.dataflow.impl.ImportedDataflow;

/**
 * Finds the reader for each schema version of exported dataflows. This server writes and reads
 * version {@value ImportedDataflow#SCHEMA_VERSION}, whose reader yields an {@link ImportedDataflow}.
 */
public class DataflowDefinitionUnmarshallerFactory {

	public Unmarshaller getUnmarshaller(String schemaVersion) {
		if (!ImportedDataflow.SCHEMA_VERSION.equals(schemaVersion)) {
			throw new IllegalArgumentException("Unknown dataflow schema version: " + schemaVersion);
		}
		return element -> ImportedDataflow.context().createUnmarshaller().unmarshal(element, ImportedDataflow.class).getValue();
	}
}
