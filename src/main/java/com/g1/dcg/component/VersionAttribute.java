package com.g1.dcg.component;

import java.util.Objects;

/**
 * A labelled value shown with a component's version, such as its display version.
 */
public class VersionAttribute {

	private final String label;
	private final String value;

	public VersionAttribute(String label, String value) {
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof VersionAttribute && Objects.equals(label, ((VersionAttribute) o).label)
				&& Objects.equals(value, ((VersionAttribute) o).value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(label, value);
	}
}
