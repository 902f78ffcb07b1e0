/*
 * Web service contract that reports which REST input and output adapters are available.
 */
package com.pb.spectrum.platform.server.config.core.ws.webservice.rest;

import java.util.Collection;

import javax.jws.WebService;

@WebService(targetNamespace = "http://rest.webservice.dataflow.ws.core.runtime.server.platform.spectrum.pb.com/")
public interface RESTExposureManagerService {
	
	/**
	 * Each descriptor carries just the adapter's name.
	 */
	Collection<RESTInputAdapterDescriptor> listInputAdapters();
	Collection<RESTOutputAdapterDescriptor> listOutputAdapters();
}
