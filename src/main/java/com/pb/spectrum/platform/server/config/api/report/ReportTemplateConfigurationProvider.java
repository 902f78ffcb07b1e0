package com.pb.spectrum.platform.server.config.api.report;

import java.util.Collection;

public interface ReportTemplateConfigurationProvider {

	/**
	 * The stored report templates that the report engine can read.
	 */
	Collection<ReportTemplateConfiguration> listReportTemplates();
}
