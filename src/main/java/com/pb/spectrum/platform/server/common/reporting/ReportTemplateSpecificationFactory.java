package com.pb.spectrum.platform.server.common.reporting;

/**
 * Makes the report engine's specification of a stored template.
 */
public class ReportTemplateSpecificationFactory {

	public ReportTemplateSpecification create(ReportTemplateDefinition definition) {
		return new ReportTemplateSpecification(definition);
	}
}
