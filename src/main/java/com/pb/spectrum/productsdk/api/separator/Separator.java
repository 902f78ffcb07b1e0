package com.pb.spectrum.productsdk.api.separator;

/**
 * A character sequence that separates fields or records, or qualifies text, with a description
 * for users.
 */
public class Separator {

	private String value;
	private String description;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		return description + " (" + value + ")";
	}
}
