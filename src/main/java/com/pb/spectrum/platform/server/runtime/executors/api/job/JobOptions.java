package com.pb.spectrum.platform.server.runtime.executors.api.job;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * What a job is started with: the records given to the dataflow's inputs and source stages, each
 * a map of field names to values, by the id of the input or stage.
 */
@XmlRootElement
public class JobOptions {

	private Map<String, List<Map<String, Object>>> inputs = new HashMap<>();

	public Map<String, List<Map<String, Object>>> getInputs() {
		return inputs;
	}

	public void setInputs(Map<String, List<Map<String, Object>>> inputs) {
		this.inputs = inputs;
	}
}
