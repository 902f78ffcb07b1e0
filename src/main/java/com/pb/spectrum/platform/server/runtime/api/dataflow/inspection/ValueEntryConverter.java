package com.pb.spectrum.platform.server.runtime.api.dataflow.inspection;

import com.g1.dcg.managers.ws.HashMapAdapter;
import com.g1.dcg.stage.DataMap;

/**
 * Turns records into the entries that carry them in SOAP.
 */
public class ValueEntryConverter {

	public ValueEntry convert(DataMap dataMap) {
		return HashMapAdapter.marshal(dataMap);
	}
}
