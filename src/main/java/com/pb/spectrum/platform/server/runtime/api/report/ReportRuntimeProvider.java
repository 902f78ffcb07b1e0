package com.pb.spectrum.platform.server.runtime.api.report;

import java.util.List;
import java.util.Map;

/**
 * The report runtime's side that reports read from.
 */
public interface ReportRuntimeProvider {

	/**
	 * The tables of the report database, each with its fields.
	 */
	Map<String, List<String>> getDatabase();
}
