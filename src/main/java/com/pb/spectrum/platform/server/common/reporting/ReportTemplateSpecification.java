package com.pb.spectrum.platform.server.common.reporting;

/**
 * What the report engine needs to read a stored template.
 */
public class ReportTemplateSpecification {

	private final ReportTemplateDefinition definition;

	public ReportTemplateSpecification(ReportTemplateDefinition definition) {
		this.definition = definition;
	}

	public ReportTemplateDefinition getDefinition() {
		return definition;
	}
}
