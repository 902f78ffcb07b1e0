package com.pb.spectrum.platform.server.runtime.api.service;

/**
 * Runs services.
 */
public interface ServiceRuntimeProvider {

	/**
	 * @throws ServiceRuntimeException when the request names no deployed service
	 */
	ServiceResponse process(ServiceRequest request);
}
