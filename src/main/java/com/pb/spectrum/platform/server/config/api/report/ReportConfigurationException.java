package com.pb.spectrum.platform.server.config.api.report;

/**
 * A failure to read or change the report configuration or a report template.
 */
public class ReportConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ReportConfigurationException(String message) {
		super(message);
	}

	public ReportConfigurationException(Exception cause) {
		super(cause);
	}
}
