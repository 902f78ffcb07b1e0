package com.pb.spectrum.platform.server.common.deploy.car.stage;

import java.util.List;
import java.util.Map;

/**
 * The tables of a database, each with its fields.
 */
public class DataSchema {

	private final Map<String, List<String>> tables;

	public DataSchema(Map<String, List<String>> tables) {
		this.tables = tables;
	}

	public Map<String, List<String>> getTables() {
		return tables;
	}
}
