package com.g1.dcg.stage.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One option of a stage: its name, its default value and the values it accepts (any value when
 * none are listed).
 */
public class Option implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final String defaultValue;
	private final List<String> validValues;

	public Option(String name, String defaultValue, List<String> validValues) {
		this.name = name;
		this.defaultValue = defaultValue;
		this.validValues = new ArrayList<>(validValues);
	}

	public String getName() {
		return name;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public boolean isValidValue(String value) {
		return validValues.isEmpty() || validValues.contains(value);
	}
}
