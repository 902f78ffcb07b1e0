package com.pb.spectrum.platform.server.runtime.api.report;

/**
 * A failure of the report runtime to take or drop a template.
 */
public class ReportRuntimeException extends Exception {

	private static final long serialVersionUID = 1L;

	public ReportRuntimeException(String message) {
		super(message);
	}
}
