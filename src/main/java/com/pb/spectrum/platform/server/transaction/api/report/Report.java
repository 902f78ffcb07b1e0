package com.pb.spectrum.platform.server.transaction.api.report;

/**
 * A report a job wrote.
 */
public class Report extends ReportDescriptor {

	public Report(String id, String name, String outputFormat) {
		super(id, name, outputFormat);
	}
}
