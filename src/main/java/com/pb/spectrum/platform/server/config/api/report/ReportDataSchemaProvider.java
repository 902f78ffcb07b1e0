package com.pb.spectrum.platform.server.config.api.report;

import com.pb.spectrum.platform.server.common.deploy.car.stage.DataSchema;

public interface ReportDataSchemaProvider {

	/**
	 * The tables of the report database, with their fields.
	 */
	DataSchema getDataSchema();
}
