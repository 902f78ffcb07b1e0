package com.pb.spectrum.platform.server.runtime.api.dataflow.inspection;

/**
 * One named field of a record; its value may be null.
 */
public class DataEntry {

	private String name;
	private ValueEntry value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ValueEntry getValue() {
		return value;
	}

	public void setValue(ValueEntry value) {
		this.value = value;
	}
}
