package com.pb.spectrum.platform.server.runtime.api.service;

import java.util.Map;

/**
 * Tells the service runtime about changed services and pool sizes.
 */
public interface ServiceRuntimePublisher {

	/**
	 * A null size leaves the service on the default pool size.
	 */
	void updatePoolSizes(Map<String, Integer> poolSizes);

	void updatePoolSize(String serviceName, int poolSize);

	void updateService(String serviceName);
}
