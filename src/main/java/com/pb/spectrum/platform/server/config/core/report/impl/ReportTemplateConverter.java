package com.pb.spectrum.platform.server.config.core.report.impl;

import com.pb.spectrum.platform.server.common.reporting.ReportTemplate;
import com.pb.spectrum.platform.server.common.reporting.ReportTemplateDefinition;
import com.pb.spectrum.platform.server.common.reporting.ReportTemplateSpecification;
import com.pb.spectrum.platform.server.config.api.report.ReportTemplateConfiguration;

/**
 * Joins what the engine read from a template with the stored template it came from. The
 * configuration keeps the stored name, so it is stored again under the same id.
 */
public class ReportTemplateConverter {

    public ReportTemplateConfiguration translate(ReportTemplate template, ReportTemplateSpecification specification) {
        ReportTemplateDefinition definition = specification.getDefinition();
        return new ReportTemplateConfiguration(definition.getId(), definition.getTemplate(), definition.getType(), template);
    }
}
