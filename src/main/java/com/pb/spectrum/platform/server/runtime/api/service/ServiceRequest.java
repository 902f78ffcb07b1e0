package com.pb.spectrum.platform.server.runtime.api.service;

import com.g1.dcg.stage.DataMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One call of a service: its name, the request's context, the option values and the input records.
 */
public class ServiceRequest {

	private String serviceName;
	private final Map<String, String> context = new HashMap<>();
	private Map<String, String> options;
	private List<DataMap> dataMaps;

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getContext(String key) {
		return context.get(key);
	}

	public void setContext(String key, String value) {
		context.put(key, value);
	}

	/**
	 * May be null when the caller gave no options.
	 */
	public Map<String, String> getOptions() {
		return options;
	}

	public void setOptions(Map<String, String> options) {
		this.options = options;
	}

	public List<DataMap> getDataMaps() {
		return dataMaps;
	}

	public void setDataMaps(List<DataMap> dataMaps) {
		this.dataMaps = dataMaps;
	}
}
