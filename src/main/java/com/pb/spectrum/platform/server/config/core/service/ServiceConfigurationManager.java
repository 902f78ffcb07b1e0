package com.pb.spectrum.platform.server.config.core.service;

import com.g1.dcg.stage.metadata.Option;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;
import com.pb.spectrum.platform.server.config.api.service.ServiceConfiguration;
import com.pb.spectrum.platform.server.config.api.service.ServiceConfigurationException;
import com.pb.spectrum.platform.server.config.api.service.ServiceNotFoundConfigurationException;
import com.pb.spectrum.platform.server.runtime.api.service.ServiceRuntimeException;
import com.pb.spectrum.platform.server.runtime.api.service.ServiceValidationResults;

import java.util.Collection;
import java.util.List;

/**
 * The configurations of the services deployed on this server, and the sizes of their pools.
 */
public interface ServiceConfigurationManager {

	int getDefaultDataflowPoolSize();

	void setDefaultDataflowPoolSize(int defaultDataflowPoolSize);

	/**
	 * The service's configuration, or null when it has none.
	 */
	ServiceConfiguration getService(String serviceName);

	Collection<ServiceConfiguration> listServices();

	List<ServiceValidationResults> validate(DataflowVersionDefinition dataflowVersionDefinition,
			boolean skipValidationIfNotEnabled) throws ServiceRuntimeException;

	void addService(ServiceConfiguration service, List<Option> options) throws ServiceConfigurationException;

	void addOrUpdateService(ServiceConfiguration service, List<Option> options) throws ServiceConfigurationException;

	void removeService(String serviceName) throws ServiceConfigurationException;

	/**
	 * A null size makes the service follow the default pool size.
	 */
	void setPoolSize(String name, Integer value) throws ServiceNotFoundConfigurationException;

	Integer getPoolSize(String name);
}
