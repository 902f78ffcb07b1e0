package com.pb.spectrum.platform.server.config.api.report;

import com.pb.spectrum.platform.server.common.reporting.ReportTemplate;
import com.pb.spectrum.platform.server.common.reporting.ReportTemplateParameter;
import com.pb.spectrum.platform.server.common.reporting.ReportType;

import java.util.Collection;
import java.util.List;

/**
 * A report template as the report engine reads it: its name, content and type, the tables and
 * data sets it reads, and its parameters.
 */
public class ReportTemplateConfiguration {

	private final String name;
	private final byte[] template;
	private final ReportType type;
	private final ReportTemplate read;

	/**
	 * @param read what the report engine read from the content
	 */
	public ReportTemplateConfiguration(String name, byte[] template, ReportType type, ReportTemplate read) {
		this.name = name;
		this.template = template;
		this.type = type;
		this.read = read;
	}

	public String getName() {
		return name;
	}

	public byte[] getTemplate() {
		return template;
	}

	public ReportType getType() {
		return type;
	}

	public List<String> getTablenames() {
		return read.getTablenames();
	}

	public Collection<ReportTemplateParameter> getParameters() {
		return read.getParameters();
	}

	/**
	 * The data sets, or null when the template names none.
	 */
	public Collection<DataSetConfiguration> getDataSets() {
		return read.getDataSets();
	}

	public boolean isHasEmbeddedQuery() {
		return read.isHasEmbeddedQuery();
	}
}
