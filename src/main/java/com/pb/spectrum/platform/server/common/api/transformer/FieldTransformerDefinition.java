package com.pb.spectrum.platform.server.common.api.transformer;

import java.io.Serializable;
import java.util.Objects;

/**
 * A change made to one field of the records that pass a channel or feed a report: the kind of
 * change, the field, and the change's argument (such as a new name).
 */
public class FieldTransformerDefinition implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String fieldName;
	private String argument;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getArgument() {
		return argument;
	}

	public void setArgument(String argument) {
		this.argument = argument;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FieldTransformerDefinition that && Objects.equals(type, that.type)
				&& Objects.equals(fieldName, that.fieldName) && Objects.equals(argument, that.argument);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, fieldName, argument);
	}
}
