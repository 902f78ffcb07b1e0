package com.pb.spectrum.platform.server.common.reporting;

import com.pb.spectrum.api.persistence.Id;
import com.pb.spectrum.api.persistence.NodeEntity;
import com.pb.spectrum.api.persistence.Property;

/**
 * A stored report template: its content and type, identified by its name.
 */
@NodeEntity(name = "ReportTemplateDefinition")
public class ReportTemplateDefinition {

	@Id
	private String name;

	@Property
	private byte[] template;

	@Property
	private ReportType type;

	public ReportTemplateDefinition(String name, byte[] template, ReportType type) {
		this.name = name;
		this.template = template;
		this.type = type;
	}

	/**
	 * The name, which identifies the template.
	 */
	public String getId() {
		return name;
	}

	public byte[] getTemplate() {
		return template;
	}

	public ReportType getType() {
		return type;
	}
}
