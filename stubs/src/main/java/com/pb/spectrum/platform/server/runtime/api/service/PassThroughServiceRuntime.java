package com.pb.spectrum.platform.server.runtime.api.service;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.platform.server.common.deploy.car.stage.StageMetadata;
import com.pb.spectrum.platform.server.config.core.service.ServiceLoggingConfigurationManager;
import com.pb.spectrum.platform.server.config.core.stage.StageConfigurationManager;
import com.pb.spectrum.platform.server.transaction.api.service.InMemoryServiceLoggingTransactionProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the service runtime: runs a deployed service stage by passing copies of the
 * request's records through unchanged, in order, and logs the request while service logging is
 * on. It keeps the pool sizes it is sent (null for a service on the default size).
 */
public class PassThroughServiceRuntime implements ServiceRuntimeProvider, ServiceRuntimePublisher {

	private StageConfigurationManager stageConfigurationManager;
	private ServiceLoggingConfigurationManager serviceLoggingConfigurationManager;
	private InMemoryServiceLoggingTransactionProvider serviceLoggingTransactionProvider;
	private final Map<String, Integer> poolSizes = new HashMap<>();

	public void setStageConfigurationManager(StageConfigurationManager stageConfigurationManager) {
		this.stageConfigurationManager = stageConfigurationManager;
	}

	public void setServiceLoggingConfigurationManager(ServiceLoggingConfigurationManager serviceLoggingConfigurationManager) {
		this.serviceLoggingConfigurationManager = serviceLoggingConfigurationManager;
	}

	public void setServiceLoggingTransactionProvider(InMemoryServiceLoggingTransactionProvider serviceLoggingTransactionProvider) {
		this.serviceLoggingTransactionProvider = serviceLoggingTransactionProvider;
	}

	@Override
	public ServiceResponse process(ServiceRequest request) {
		StageMetadata stage = stageConfigurationManager.getStage(request.getServiceName());
		if (stage == null || !stage.isService()) {
			throw new ServiceRuntimeException("No service named " + request.getServiceName());
		}
		List<DataMap> output = new ArrayList<>();
		for (DataMap input : request.getDataMaps()) {
			output.add(new DataMap(input));
		}
		if (serviceLoggingConfigurationManager.isEnabled()) {
			serviceLoggingTransactionProvider.log(request.getServiceName(), new Date());
		}
		return new ServiceResponse(output);
	}

	@Override
	public synchronized void updatePoolSizes(Map<String, Integer> sizes) {
		poolSizes.putAll(sizes);
	}

	@Override
	public synchronized void updatePoolSize(String serviceName, int poolSize) {
		poolSizes.put(serviceName, poolSize);
	}

	/**
	 * The runtime keeps no state of its own per service, so there is nothing to refresh.
	 */
	@Override
	public void updateService(String serviceName) {
	}

	public synchronized Map<String, Integer> getPoolSizes() {
		return new HashMap<>(poolSizes);
	}
}
