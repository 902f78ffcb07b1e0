/*
 * Web service implementation that turns the REST adapter validators known to a configuration
 * manager into descriptor lists for callers. Each listing call asks the manager for its current
 * validators and copies the needed fields into new descriptor objects. The manager must be
 * supplied through the setter before any listing call.
 */
package com.pb.spectrum.platform.server.config.core.ws.webservice.rest.impl;

import com.g1.dcg.manager.Manager;
import com.pb.spectrum.platform.server.config.core.service.validation.rest.RESTAdapterConfigurationManager;
import com.pb.spectrum.platform.server.config.core.ws.webservice.rest.RESTExposureManagerService;
import com.pb.spectrum.platform.server.config.core.ws.webservice.rest.RESTInputAdapterDescriptor;
import com.pb.spectrum.platform.server.config.core.ws.webservice.rest.RESTOutputAdapterDescriptor;
import com.pb.spectrum.platformsdk.webservice.InputAdapterValidator;
import com.pb.spectrum.platformsdk.webservice.OutputAdapterValidator;

import java.util.ArrayList;
import java.util.Collection;

import javax.jws.WebMethod;
import javax.jws.WebService;

@Manager
@WebService(serviceName="RESTExposureManagerService", portName="RESTExposureManagerServicePortType", endpointInterface = "com.pb.spectrum.platform.server.config.core.ws.webservice.rest.RESTExposureManagerService", targetNamespace = "http://rest.webservice.dataflow.ws.core.runtime.server.platform.spectrum.pb.com/")
public class RESTExposureManagerServiceImpl implements RESTExposureManagerService {

    /**
     * Injected through the setter; while it is unset, both listing methods throw
     * NullPointerException when they dereference it.
     */
    private RESTAdapterConfigurationManager restAdapterConfigurationManager;
	
	public void setRestAdapterConfigurationManager(
			RESTAdapterConfigurationManager restAdapterConfigurationManager) {
		this.restAdapterConfigurationManager = restAdapterConfigurationManager;
	}

	@Override
	@WebMethod
	public Collection<RESTInputAdapterDescriptor> listInputAdapters() {
		// A new list is built on every call, so callers may change it without touching the
		// manager's data.
		Collection<RESTInputAdapterDescriptor> descriptors = new ArrayList<RESTInputAdapterDescriptor>();
		// Validators are fetched anew on each call, so the result reflects the manager's current
		// configuration.
		for (InputAdapterValidator inputAdapterValidator : this.restAdapterConfigurationManager
				.listInputAdapterValidators()) {
			// Only the validator's name is carried over for input adapters.
			descriptors.add(new RESTInputAdapterDescriptor(
					inputAdapterValidator.getName()));
		}

		return descriptors;
	}

	@Override
	@WebMethod
	public Collection<RESTOutputAdapterDescriptor> listOutputAdapters() {
		Collection<RESTOutputAdapterDescriptor> descriptors = new ArrayList<RESTOutputAdapterDescriptor>();
		for (OutputAdapterValidator outputAdapterValidator : this.restAdapterConfigurationManager
				.listOutputAdapterValidators()) {
			// Output descriptors also take the validator's default qualifier; a validator named X
			// with qualifier Q becomes a descriptor (X, Q).
			descriptors
					.add(new RESTOutputAdapterDescriptor(
							outputAdapterValidator.getName(),
							outputAdapterValidator.getDefaultQualifier()));
		}

		return descriptors;

	}	
}
