package com.pb.spectrum.platform.server.config.core.exposure;

import com.pb.spectrum.platform.server.config.api.exposure.ExposureConfigurationException;
import com.pb.spectrum.platform.server.config.api.flow.EntityType;
import com.pb.spectrum.platform.server.config.core.flow.FlowDescriptor;

/**
 * Fills in whether flows are exposed.
 */
public class ExposureUtility {

	private ExposureConfigurationManager exposureConfigurationManager;

	public void setExposureConfigurationManager(ExposureConfigurationManager exposureConfigurationManager) {
		this.exposureConfigurationManager = exposureConfigurationManager;
	}

	/**
	 * Marks the descriptor exposed exactly when the flow of its id has an exposed version.
	 */
	public void setPublishStateForFlowDescriptor(FlowDescriptor flowDescriptor, EntityType flowType)
			throws ExposureConfigurationException {
		flowDescriptor.setExposed(exposureConfigurationManager.getExposedEntity(flowDescriptor.getId(), flowType) != null);
	}
}
