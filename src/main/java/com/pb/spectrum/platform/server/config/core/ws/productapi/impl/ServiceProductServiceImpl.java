/*
 * Publishes services, which are stages flagged as services, through a SOAP endpoint bound to the
 * ServiceProductService interface. Listing and metadata read stage metadata from the stage
 * configuration manager, and metadata also takes option defaults from the service configuration
 * manager. Execution builds a ServiceRequest from the input records, runs it through the service
 * runtime provider, and converts the response's data maps back into entries. All three
 * collaborators are injected by setters and must be set before use.
 */
package com.pb.spectrum.platform.server.config.core.ws.productapi.impl;

import com.g1.dcg.manager.ProductAPI;
import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.platform.server.common.data.DataMapUtil;
import com.pb.spectrum.platform.server.common.deploy.car.stage.StageMetadata;
import com.pb.spectrum.platform.server.common.remote.ServerDefinition;
import com.pb.spectrum.platform.server.config.api.service.ServiceConfiguration;
import com.pb.spectrum.platform.server.config.api.stage.ServerStageDefaults;
import com.pb.spectrum.platform.server.config.api.stage.StageDescriptor;
import com.pb.spectrum.platform.server.config.core.service.ServiceConfigurationManager;
import com.pb.spectrum.platform.server.config.core.stage.StageConfigurationManager;
import com.pb.spectrum.platform.server.config.core.ws.productapi.ServiceData;
import com.pb.spectrum.platform.server.config.core.ws.productapi.ServiceDescriptor;
import com.pb.spectrum.platform.server.config.core.ws.productapi.ServiceProductService;
import com.pb.spectrum.platform.server.runtime.api.dataflow.inspection.DataMapEntry;
import com.pb.spectrum.platform.server.runtime.api.dataflow.inspection.ValueEntryConverter;
import com.pb.spectrum.platform.server.runtime.api.service.ServiceRequest;
import com.pb.spectrum.platform.server.runtime.api.service.ServiceResponse;
import com.pb.spectrum.platform.server.runtime.api.service.ServiceRuntimeProvider;

import java.rmi.dgc.VMID;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.jws.WebService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ProductAPI
@WebService(serviceName = "ServiceProductService",
		portName= "ServiceProductServicePortType",
		endpointInterface="com.pb.spectrum.platform.server.config.core.ws.productapi.ServiceProductService",
		targetNamespace="http://productapi.ws.core.config.server.platform.spectrum.pb.com/")
public class ServiceProductServiceImpl implements ServiceProductService {

	/**
	 * Used only to warn when a metadata lookup names an unknown stage or a stage that is not a
	 * service.
	 */
	private static final Logger log = LoggerFactory.getLogger(ServiceProductService.class);
    
    private StageConfigurationManager stageConfigurationManager;
    
    private ServiceRuntimeProvider serviceRuntimeProvider;
    
    private ServiceConfigurationManager serviceConfigurationManager;
    
    public void setStageConfigurationManager(StageConfigurationManager stageConfigurationManager) {
        this.stageConfigurationManager = stageConfigurationManager;
    }
    
    public void setServiceRuntimeProvider(ServiceRuntimeProvider serviceRuntimeProvider) {
        this.serviceRuntimeProvider = serviceRuntimeProvider;
    }
    
    public void setServiceConfigurationManager(final ServiceConfigurationManager mgr) {
    	this.serviceConfigurationManager = mgr;
    }
    
    @Override
    public Collection<ServiceDescriptor> getServices() {
        // Non-service stages are skipped. With no service stages the result is an empty list
        // rather than null.
        List<ServiceDescriptor> serviceNames = new ArrayList<ServiceDescriptor>();
        
        for ( StageMetadata stageMetadata : stageConfigurationManager.getStages() ) {
            if ( stageMetadata.isService() ) {
                ServiceDescriptor serviceDescriptor = new ServiceDescriptor();
                serviceDescriptor.setName(stageMetadata.getName());
                serviceNames.add(serviceDescriptor);
            }
        }
        return serviceNames;
    }
    
    @Override
    public StageDescriptor getServiceMetadata(String serviceName) {
        // Both failed lookups below log a warning and return null, so callers must check for null
        // instead of expecting an exception.
        StageMetadata stageMetadata = stageConfigurationManager.getStage(serviceName);
        
        if(stageMetadata == null) {
            log.warn("No stage with name " + serviceName + " available.");
            return null;
        }
        
        if(!stageMetadata.isService()) {
            log.warn("Stage with name " + serviceName + " is not a service.");
            return null;
        }
        
        StageDescriptor stageDescriptor = new StageDescriptor(stageMetadata);
        
        // Defaults are built over a new ServerDefinition. The configured attributes overwrite
        // their option values only when a service configuration exists, and otherwise the defaults
        // are added as constructed.
        ServiceConfiguration serviceConfig = serviceConfigurationManager.getService(serviceName);
        ServerStageDefaults defaults = new ServerStageDefaults(new ServerDefinition());
        
        if(serviceConfig != null) {
        	defaults.setOptionValues(serviceConfig.getAttributes());
        }
        
        stageDescriptor.addServerStageDefaults(defaults);

        return stageDescriptor;
    }
    
    @Override
    public ServiceData executeService(String serviceName, Map<String, String> options, ServiceData inputData) {
        try {
            
            ServiceRequest serviceRequest = new ServiceRequest();
            serviceRequest.setServiceName(serviceName);
            // Each request gets the current time in epoch milliseconds as a string, plus an
            // identifier from a new VMID, so that two requests made in the same millisecond still
            // differ.
            serviceRequest.setContext("context.timestamp", Long.toString(System.currentTimeMillis()));
            serviceRequest.setContext("request.id", new VMID().toString());
            serviceRequest.setOptions(options);
            
            List<DataMap> inputDataMaps = new ArrayList<DataMap>();
            
            // Input entries are converted in list order, and a null inputData or a null data map
            // list throws NullPointerException here, which the catch below wraps.
            for ( DataMapEntry dataMapEntry : inputData.getDataMaps() ) {
                DataMap dataMap = DataMapUtil.create(dataMapEntry.value());
                inputDataMaps.add(dataMap);
            }
            
            serviceRequest.setDataMaps(inputDataMaps);
            
            // Runs the request through the provider and waits for its response, and the output
            // data maps are read from that response.
            ServiceResponse serviceResponse = serviceRuntimeProvider.process(serviceRequest);
            
            List<DataMap> outputDataMaps = serviceResponse.getDataMaps();
            
            ValueEntryConverter converter = new ValueEntryConverter();
            
            List<DataMapEntry> outputData = new ArrayList<DataMapEntry>();
            for ( DataMap dataMap : outputDataMaps ) {
                // The converter's result is cast to DataMapEntry, and output entries keep the
                // order of the response's data maps.
                DataMapEntry dataMapEntry = (DataMapEntry) converter.convert(dataMap);
                outputData.add(dataMapEntry);
            }
            
            return new ServiceData(outputData);
        }
        catch(Exception e) {
            // Every failure, checked or unchecked, leaves as a RuntimeException with the original
            // exception as its cause.
            throw new RuntimeException(e);
        }
    }
}
