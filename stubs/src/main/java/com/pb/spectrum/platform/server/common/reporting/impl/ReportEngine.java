package com.pb.spectrum.platform.server.common.reporting.impl;

import com.pb.spectrum.platform.server.common.reporting.ReportException;
import com.pb.spectrum.platform.server.common.reporting.ReportTemplate;
import com.pb.spectrum.platform.server.common.reporting.ReportTemplateParameter;
import com.pb.spectrum.platform.server.common.reporting.ReportTemplateSpecification;
import com.pb.spectrum.platform.server.config.api.report.DataSetConfiguration;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

/**
 * Stand-in for the report renderer: reads a template written as a properties file, with the keys
 * {@code name}, {@code tables} and, optionally, {@code parameters}, {@code embeddedQuery} and
 * {@code dataSets}; each listed data set needs {@code dataSet.<name>.fields} and may say
 * {@code dataSet.<name>.required}. Lists are comma-separated, flags are true or false. A template
 * that breaks these rules is refused.
 */
public class ReportEngine {

	public ReportTemplate createTemplate(ReportTemplateSpecification specification) throws ReportException {
		Properties properties = new Properties();
		try {
			properties.load(new ByteArrayInputStream(specification.getDefinition().getTemplate()));
		} catch (IOException | IllegalArgumentException | NullPointerException e) {
			throw new ReportException("Unreadable report template " + specification.getDefinition().getId(), e);
		}
		if (properties.getProperty("name", "").isBlank() || properties.getProperty("tables", "").isBlank()) {
			throw new ReportException("Report template " + specification.getDefinition().getId() + " needs a name and tables");
		}
		List<ReportTemplateParameter> parameters = list(properties, "parameters").stream()
				.map(ReportTemplateParameter::new).collect(Collectors.toList());
		List<DataSetConfiguration> dataSets = null;
		if (properties.containsKey("dataSets")) {
			dataSets = new ArrayList<>();
			for (String dataSet : list(properties, "dataSets")) {
				List<String> fields = list(properties, "dataSet." + dataSet + ".fields");
				if (fields.isEmpty()) {
					throw new ReportException("Data set " + dataSet + " has no fields");
				}
				dataSets.add(new DataSetConfiguration(dataSet, flag(properties, "dataSet." + dataSet + ".required"), fields));
			}
		}
		return new ReportTemplate(list(properties, "tables"), parameters, dataSets, flag(properties, "embeddedQuery"));
	}

	private static List<String> list(Properties properties, String key) {
		return Arrays.stream(properties.getProperty(key, "").split(",")).map(String::trim).filter(s -> !s.isEmpty())
				.collect(Collectors.toList());
	}

	private static boolean flag(Properties properties, String key) throws ReportException {
		String value = properties.getProperty(key, "false").trim();
		if (!value.equals("true") && !value.equals("false")) {
			throw new ReportException(key + " must be true or false: " + value);
		}
		return Boolean.parseBoolean(value);
	}
}
