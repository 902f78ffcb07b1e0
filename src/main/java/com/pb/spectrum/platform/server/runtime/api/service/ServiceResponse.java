/*
 * Holds a service call's output records; the final field fixes which list is held, but the list is
 * stored as passed.
 */
package com.pb.spectrum.platform.server.runtime.api.service;

import com.g1.dcg.stage.DataMap;

import java.util.List;

/**
 * The records a service call produced.
 */
public class ServiceResponse {

	private final List<DataMap> dataMaps;

	public ServiceResponse(List<DataMap> dataMaps) {
		this.dataMaps = dataMaps;
	}

	public List<DataMap> getDataMaps() {
		return dataMaps;
	}
}
