package com.pb.spectrum.platform.server.common.reporting;

/**
 * A parameter that a report template asks for when a report is made.
 */
public class ReportTemplateParameter {

	private String name;

	public ReportTemplateParameter() {
	}

	public ReportTemplateParameter(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
