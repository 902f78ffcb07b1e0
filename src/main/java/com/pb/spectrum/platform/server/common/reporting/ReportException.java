package com.pb.spectrum.platform.server.common.reporting;

/**
 * A report template that the report engine cannot read.
 */
public class ReportException extends Exception {

	private static final long serialVersionUID = 1L;

	public ReportException(String message) {
		super(message);
	}

	public ReportException(String message, Throwable cause) {
		super(message, cause);
	}
}
