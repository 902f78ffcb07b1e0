package com.pb.spectrum.platform.server.config.core.report.impl;

import com.pb.spectrum.platform.server.common.reporting.ReportTemplateDefinition;
import com.pb.spectrum.platform.server.common.reporting.ReportType;
import com.pb.spectrum.platform.server.config.api.report.ReportConfigurationException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a deployed report template file. The file is a properties file; its {@code name} key
 * names the template, the rest is for the report engine.
 */
public class ReportTemplateDefinitionFactory {

    public ReportTemplateDefinition create(InputStream in) throws IOException, ReportConfigurationException {
        byte[] template = in.readAllBytes();
        Properties properties = new Properties();
        properties.load(new ByteArrayInputStream(template));
        String name = properties.getProperty("name", "").trim();
        if (name.isEmpty()) {
            throw new ReportConfigurationException("Report template has no name");
        }
        return new ReportTemplateDefinition(name, template, ReportType.Deployed);
    }
}
