package com.g1.dcg.stage;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One record passed between stages: field values by field name, in field order.
 */
public class DataMap extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public DataMap() {
	}

	public DataMap(Map<String, ?> fields) {
		super(fields);
	}
}
