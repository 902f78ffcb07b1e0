/*
 * Adds the write side of report management to the report configuration, template configuration and
 * data schema providers. It covers replacing the system-wide report options, deploying templates
 * from a URL or a ready definition, removing them, registering or unregistering template
 * configurations by name, and fetching one template configuration by name.
 */
package com.pb.spectrum.platform.server.config.core.report;

import com.pb.spectrum.platform.server.common.reporting.ReportTemplateDefinition;
import com.pb.spectrum.platform.server.config.api.report.ReportConfiguration;
import com.pb.spectrum.platform.server.config.api.report.ReportConfigurationException;
import com.pb.spectrum.platform.server.config.api.report.ReportConfigurationProvider;
import com.pb.spectrum.platform.server.config.api.report.ReportDataSchemaProvider;
import com.pb.spectrum.platform.server.config.api.report.ReportTemplateConfiguration;
import com.pb.spectrum.platform.server.config.api.report.ReportTemplateConfigurationProvider;

import java.net.URL;

public interface ReportConfigurationManager extends ReportConfigurationProvider, ReportTemplateConfigurationProvider, ReportDataSchemaProvider {
    String REPORT_CONFIG_ACL_TYPE = "Platform.System Report Configuration";

    void setSystemReportConfiguration(ReportConfiguration configuration);

    /**
     * Deploy, add, remove and lookup failures all surface as the checked
     * ReportConfigurationException, while register and unregister declare none.
     */
    void deployReportTemplate(URL url) throws ReportConfigurationException;

    void addReportTemplate(ReportTemplateDefinition reportTemplateDefinition) throws ReportConfigurationException;

    void removeReportTemplate(String id) throws ReportConfigurationException;

    void registerTemplate(ReportTemplateConfiguration reportTemplateConfiguration);

    void unregisterTemplate(String templateName);

    ReportTemplateConfiguration getReportTemplate(String name) throws ReportConfigurationException;
}
