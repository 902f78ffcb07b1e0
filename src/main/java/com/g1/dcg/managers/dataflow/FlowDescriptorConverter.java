/*
 * Maps flow descriptors both ways between the platform's FlowDescriptor and the web-service
 * FlowDescriptorWS by copying six fields one to one; the overloaded convert is picked by the
 * argument's static type.
 */
package com.g1.dcg.managers.dataflow;

import com.pb.spectrum.platform.server.config.core.flow.FlowDescriptor;

/**
 * Flow converter
 */
public class FlowDescriptorConverter {

	/**
	 * Converts a FlowDescriptor to a FlowDescriptorWS
	 */
	public FlowDescriptorWS convert(FlowDescriptor flowDescriptor) {
		FlowDescriptorWS flowDescriptorWS = new FlowDescriptorWS();

		// The flow's name is sent to clients as the web-service id, and the reverse method maps id
		// back to name.
		flowDescriptorWS.setId(flowDescriptor.getName());
		flowDescriptorWS.setCreatedBy(flowDescriptor.getCreatedBy());
		flowDescriptorWS.setCreatedDate(flowDescriptor.getCreatedDate());
		flowDescriptorWS.setLastModifiedBy(flowDescriptor.getLastModifiedBy());
		flowDescriptorWS.setLastModifiedDate(flowDescriptor.getLastModifiedDate());
		// The platform's exposed flag is reported to clients as published.
		flowDescriptorWS.setPublished(flowDescriptor.isExposed());

		return flowDescriptorWS;
	}

	/**
	 * Converts a FlowDescriptorWS to a FlowDescriptor
	 */
	public FlowDescriptor convert(FlowDescriptorWS flowDescriptorWS) {
		FlowDescriptor flowDescriptor = new FlowDescriptor();

		flowDescriptor.setName(flowDescriptorWS.getId());
		flowDescriptor.setCreatedBy(flowDescriptorWS.getCreatedBy());
		flowDescriptor.setCreatedDate(flowDescriptorWS.getCreatedDate());
		flowDescriptor.setLastModifiedBy(flowDescriptorWS.getLastModifiedBy());
		flowDescriptor.setLastModifiedDate(flowDescriptorWS.getLastModifiedDate());
		// Published maps back to exposed.
		flowDescriptor.setExposed(flowDescriptorWS.isPublished());

		return flowDescriptor;
	}

}
