/*
 * A list of field values that converts into a plain list, item by item.
 */
package com.pb.spectrum.platform.server.runtime.api.dataflow.inspection;

import java.util.ArrayList;
import java.util.List;

/**
 * A list field value.
 */
public class ListEntry extends ValueEntry {

	private List<ValueEntry> items = new ArrayList<>();

	public List<ValueEntry> getItems() {
		return items;
	}

	public void setItems(List<ValueEntry> items) {
		this.items = items;
	}

	@Override
	public List<Object> value() {
		List<Object> values = new ArrayList<>();
		// Items convert recursively and null items stay null, so positions line up: a string "a"
		// followed by null gives ["a", null].
		for (ValueEntry item : items) {
			values.add(item == null ? null : item.value());
		}
		return values;
	}
}
