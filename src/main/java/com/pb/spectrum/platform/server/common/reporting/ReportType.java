package com.pb.spectrum.platform.server.common.reporting;

/**
 * How a report template came to the server: deployed as a file, or imported and published to the
 * report runtime.
 */
public enum ReportType {
	Deployed, Imported
}
