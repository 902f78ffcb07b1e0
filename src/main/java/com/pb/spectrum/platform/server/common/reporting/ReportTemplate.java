package com.pb.spectrum.platform.server.common.reporting;

import com.pb.spectrum.platform.server.config.api.report.DataSetConfiguration;

import java.util.Collection;
import java.util.List;

/**
 * A report template as the report engine read it: the tables and data sets it reads, its
 * parameters, and whether it holds its own query.
 */
public class ReportTemplate {

	private final List<String> tablenames;
	private final Collection<ReportTemplateParameter> parameters;
	private final Collection<DataSetConfiguration> dataSets;
	private final boolean hasEmbeddedQuery;

	/**
	 * @param dataSets null when the template names no data sets
	 */
	public ReportTemplate(List<String> tablenames, Collection<ReportTemplateParameter> parameters,
			Collection<DataSetConfiguration> dataSets, boolean hasEmbeddedQuery) {
		this.tablenames = tablenames;
		this.parameters = parameters;
		this.dataSets = dataSets;
		this.hasEmbeddedQuery = hasEmbeddedQuery;
	}

	public List<String> getTablenames() {
		return tablenames;
	}

	public Collection<ReportTemplateParameter> getParameters() {
		return parameters;
	}

	public Collection<DataSetConfiguration> getDataSets() {
		return dataSets;
	}

	public boolean isHasEmbeddedQuery() {
		return hasEmbeddedQuery;
	}
}
