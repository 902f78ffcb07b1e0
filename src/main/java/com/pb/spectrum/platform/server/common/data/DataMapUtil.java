package com.pb.spectrum.platform.server.common.data;

import com.g1.dcg.stage.DataMap;

import java.util.Map;

/**
 * Builds records from plain maps.
 */
public final class DataMapUtil {

	private DataMapUtil() {
	}

	/**
	 * A record holding the map's fields in the map's order; a null map gives an empty record.
	 */
	public static DataMap create(Map<String, ?> fields) {
		return fields == null ? new DataMap() : new DataMap(fields);
	}
}
