package com.pb.spectrum.platform.server.config.core.service.validation;

import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;
import com.pb.spectrum.platform.server.runtime.api.service.ServiceValidationResults;

/**
 * Checks whether a dataflow can be used as a service.
 */
public interface ServiceValidationRule {

	/**
	 * @return what the rule found, or null when it has nothing to report
	 */
	ServiceValidationResults validate(DataflowVersionDefinition dataflowVersionDefinition, boolean skipValidationIfNotEnabled);
}
