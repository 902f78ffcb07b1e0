package com.pb.spectrum.platform.server.transaction.api.report;

/**
 * A report a job wrote: its id, name and output format.
 */
public class ReportDescriptor {

	private final String id;
	private final String name;
	private final String outputFormat;

	public ReportDescriptor(String id, String name, String outputFormat) {
		this.id = id;
		this.name = name;
		this.outputFormat = outputFormat;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getOutputFormat() {
		return outputFormat;
	}
}
