package com.pb.spectrum.platform.server.config.core.dataflow;

import com.pb.spectrum.platform.server.config.api.dataflow.DataflowType;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;
import com.pb.spectrum.platform.server.config.core.flow.FlowDescriptor;

/**
 * What a list of dataflows shows of a dataflow: the flow's descriptor with its icon and type.
 */
public class DataflowDescriptor extends FlowDescriptor {

	private String icon;
	private DataflowType type;

	public DataflowDescriptor() {
	}

	/**
	 * The descriptor of the dataflow whose current version this is.
	 */
	public DataflowDescriptor(DataflowVersionDefinition definition, boolean exposed) {
		setId(definition.getId());
		setName(definition.getName());
		setCreatedBy(definition.getCreatedBy());
		setCreatedDate(definition.getCreatedDate());
		setLastModifiedBy(definition.getLastModifiedBy());
		setLastModifiedDate(definition.getLastModifiedDate());
		setExposed(exposed);
		icon = definition.getIcon();
		type = definition.getType();
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public DataflowType getType() {
		return type;
	}

	public void setType(DataflowType type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return super.toString() + ", icon=" + icon + ", type=" + type;
	}
}
