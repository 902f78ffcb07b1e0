package com.pb.spectrum.platform.server.runtime.api.report;

import com.pb.spectrum.platform.server.common.reporting.ReportTemplateDefinition;

/**
 * Hands imported report templates to the report runtime.
 */
public interface ReportRuntimePublisher {

	void registerTemplate(ReportTemplateDefinition definition) throws ReportRuntimeException;

	/**
	 * Drops the template; does nothing when the runtime does not hold it.
	 */
	void unregisterTemplate(ReportTemplateDefinition definition) throws ReportRuntimeException;
}
