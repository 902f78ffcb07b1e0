/*
 * The leaf of a value tree, holding one string.
 */
package com.pb.spectrum.platform.server.runtime.api.dataflow.inspection;

/**
 * A string field value.
 */
public class StringValueEntry extends ValueEntry {

	private String value;

	public StringValueEntry() {
	}

	public StringValueEntry(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String value() {
		return value;
	}
}
