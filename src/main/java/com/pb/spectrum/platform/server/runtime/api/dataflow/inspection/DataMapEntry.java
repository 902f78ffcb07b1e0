/*
 * The fields of one record as entries, which value() turns into a plain map, converting nested
 * values as it goes.
 */
package com.pb.spectrum.platform.server.runtime.api.dataflow.inspection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A record, or a nested record field value: its fields in order.
 */
public class DataMapEntry extends ValueEntry {

	/**
	 * Starts empty, so a new entry gives an empty map.
	 */
	private List<DataEntry> entries = new ArrayList<>();

	public List<DataEntry> getEntries() {
		return entries;
	}

	public void setEntries(List<DataEntry> entries) {
		this.entries = entries;
	}

	@Override
	public Map<String, Object> value() {
		// A LinkedHashMap keeps the fields in order; a repeated name keeps its first position but
		// takes its last value.
		Map<String, Object> values = new LinkedHashMap<>();
		// A null list, which setEntries allows, gives an empty map.
		if (entries != null) {
			for (DataEntry entry : entries) {
				// A null value stays null; anything else converts recursively, so nested records
				// become nested maps.
				values.put(entry.getName(), entry.getValue() == null ? null : entry.getValue().value());
			}
		}
		return values;
	}
}
