package com.pb.spectrum.platform.server.runtime.api.report;

import com.pb.spectrum.platform.server.common.reporting.ReportException;
import com.pb.spectrum.platform.server.common.reporting.ReportTemplateDefinition;
import com.pb.spectrum.platform.server.common.reporting.ReportTemplateSpecification;
import com.pb.spectrum.platform.server.common.reporting.impl.ReportEngine;
import com.pb.spectrum.platform.server.config.api.report.DataSetConfiguration;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the report runtime: holds the imported templates it is given, by name. Its report
 * database has one table per data set of those templates, with the data set's fields.
 */
public class InMemoryReportRuntime implements ReportRuntimeProvider, ReportRuntimePublisher {

	private final Map<String, ReportTemplateDefinition> templates = new LinkedHashMap<>();
	private final ReportEngine engine;

	public InMemoryReportRuntime(ReportEngine engine) {
		this.engine = engine;
	}

	@Override
	public synchronized void registerTemplate(ReportTemplateDefinition definition) {
		templates.put(definition.getId(), definition);
	}

	@Override
	public synchronized void unregisterTemplate(ReportTemplateDefinition definition) {
		templates.remove(definition.getId());
	}

	@Override
	public synchronized Map<String, List<String>> getDatabase() {
		Map<String, List<String>> tables = new LinkedHashMap<>();
		for (ReportTemplateDefinition definition : templates.values()) {
			try {
				Collection<DataSetConfiguration> dataSets = engine
						.createTemplate(new ReportTemplateSpecification(definition)).getDataSets();
				if (dataSets != null) {
					dataSets.forEach(d -> tables.put(d.getName(), d.getFields()));
				}
			} catch (ReportException e) {
				// a template the engine cannot read holds no tables
			}
		}
		return tables;
	}
}
