/*
 * Defines the web service contract for enterprise services. A caller lists service names, then
 * fetches a service's metadata, then executes it with options and input data maps.
 */
package com.pb.spectrum.platform.server.config.core.ws.productapi;

import com.pb.spectrum.platform.server.config.api.stage.StageDescriptor;
import com.pb.spectrum.platform.server.config.core.ws.productapi.jaxb.XmlMapAdapter;

import java.util.Collection;
import java.util.Map;

import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Public product web service interface for managing enterprise services.
 *
 */
@WebService
public interface ServiceProductService {

    
	/**
	 * Lists descriptors for service stages only, not for every stage.
	 */
	public Collection<ServiceDescriptor> getServices();

	/**
	 * Returns null rather than failing when the name is unknown or is not a service.
	 */
	public StageDescriptor getServiceMetadata(String serviceName);

    /**
     * The options map is turned to and from XML through XmlMapAdapter, and the input and output
     * records travel as ServiceData.
     */
    public ServiceData executeService(@WebParam(name = "serviceName") String serviceName,
            @XmlJavaTypeAdapter(XmlMapAdapter.class) @WebParam(name = "options") Map<String, String> options,
            @WebParam(name = "inputData") final ServiceData inputData);
}
