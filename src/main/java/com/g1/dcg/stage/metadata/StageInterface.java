package com.g1.dcg.stage.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a stage offers to the flows that use it: its options.
 */
public class StageInterface implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<Option> options;

	public StageInterface(List<Option> options) {
		this.options = new ArrayList<>(options);
	}

	public List<Option> getOptions() {
		return options;
	}
}
