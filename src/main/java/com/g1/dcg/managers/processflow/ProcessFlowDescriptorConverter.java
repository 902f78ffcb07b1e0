/*
 * Maps a process flow descriptor between the platform type and its web-service form, in either
 * direction, through two overloaded convert methods that the compiler picks by argument type; they
 * hold no state. Each direction copies the same five fields, so a round trip keeps exactly those.
 */
package com.g1.dcg.managers.processflow;

import com.pb.spectrum.platform.server.config.core.processflow.ProcessFlowDescriptor;

public class ProcessFlowDescriptorConverter {

	/**
	 * Converts to a {@link ProcessFlowDescriptor}.
	 * 
	 * @param processFlowDescriptorWS
	 * 
	 * @return ProcessFlowDescriptor
	 */
	public ProcessFlowDescriptor convert(ProcessFlowDescriptorWS processFlowDescriptorWS) {
		ProcessFlowDescriptor processFlowDescriptor = new ProcessFlowDescriptor(); 
		// The platform name becomes the web-service id; fields other than these five keep the new
		// object's defaults, and a null argument throws NullPointerException here.
		processFlowDescriptor.setName(processFlowDescriptorWS.getId());	
		processFlowDescriptor.setCreatedBy(processFlowDescriptorWS.getCreatedBy());
		processFlowDescriptor.setCreatedDate(processFlowDescriptorWS.getCreatedDate());
		processFlowDescriptor.setLastModifiedBy(processFlowDescriptorWS.getLastModifiedBy());
		processFlowDescriptor.setLastModifiedDate(processFlowDescriptorWS.getLastModifiedDate());
		
		return processFlowDescriptor;
	}
	
	/**
	 * Converts from a {@link ProcessFlowDescriptor}.
	 * 
	 * @param processFlowDescriptor
	 * 
	 * @return ProcessFlowDescriptorWS
	 */
	public ProcessFlowDescriptorWS convert(ProcessFlowDescriptor processFlowDescriptor) {
		ProcessFlowDescriptorWS processFlowDescriptorWS = new ProcessFlowDescriptorWS();
		// Reverses the name-to-id mapping above, so the id is copied back into the platform name.
		processFlowDescriptorWS.setId(processFlowDescriptor.getName());	
		processFlowDescriptorWS.setCreatedBy(processFlowDescriptor.getCreatedBy());
		processFlowDescriptorWS.setCreatedDate(processFlowDescriptor.getCreatedDate());
		processFlowDescriptorWS.setLastModifiedBy(processFlowDescriptor.getLastModifiedBy());
		processFlowDescriptorWS.setLastModifiedDate(processFlowDescriptor.getLastModifiedDate());
		
		return processFlowDescriptorWS;
	}
}
