package com.pb.spectrum.platform.server.config.api.report;

import java.util.List;

/**
 * A data set that a report template reads: its name, whether a report needs it, and its fields.
 */
public class DataSetConfiguration {

	private final String name;
	private final boolean required;
	private final List<String> fields;

	public DataSetConfiguration(String name, boolean required, List<String> fields) {
		this.name = name;
		this.required = required;
		this.fields = fields;
	}

	public String getName() {
		return name;
	}

	public boolean isRequired() {
		return required;
	}

	public List<String> getFields() {
		return fields;
	}
}
