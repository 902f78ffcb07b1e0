/*
 * A serializable name-value pair that compares by both parts. Because a Set of options uses equals
 * and hashCode, it keeps two entries with the same name but different values.
 */
package com.pb.spectrum.platform.server.config.api.dataflow;

import java.io.Serializable;
import java.util.Objects;

/**
 * An option set on a dataflow as a whole: a name and its value.
 */
public class DataflowOption implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	public DataflowOption() {
	}

	public DataflowOption(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		// Objects.equals counts two null names, or two null values, as equal. The pattern match
		// makes null, or an object of any other type, unequal.
		return o instanceof DataflowOption that && Objects.equals(name, that.name) && Objects.equals(value, that.value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, value);
	}
}
