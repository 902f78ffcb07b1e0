package com.pb.spectrum.platform.server.config.api.processflow;

import java.util.ArrayList;
import java.util.List;

/**
 * The inputs and outputs, by id, of what an activity runs.
 */
public class ActivityInterface {

	private List<String> inputs = new ArrayList<>();
	private List<String> outputs = new ArrayList<>();

	public List<String> getInputs() {
		return inputs;
	}

	public void setInputs(List<String> inputs) {
		this.inputs = inputs;
	}

	public List<String> getOutputs() {
		return outputs;
	}

	public void setOutputs(List<String> outputs) {
		this.outputs = outputs;
	}
}
