/*
 * Serializable JAXB bean that describes one REST output adapter by its name and default qualifier.
 * It is the element type returned when output adapters are listed.
 */
package com.pb.spectrum.platform.server.config.core.ws.webservice.rest;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name="RESTOutputAdapterDescriptor", namespace = "http://rest.webservice.dataflow.ws.core.runtime.server.platform.spectrum.pb.com/")
public class RESTOutputAdapterDescriptor implements Serializable {

	private String name;
	/**
	 * Copied from the adapter validator's default qualifier when the descriptor is built.
	 */
	private String defaultQualifier;
	
	/**
	 * JAXB needs this no-argument constructor to create instances while unmarshalling.
	 */
	public RESTOutputAdapterDescriptor() {
	}
	
	public RESTOutputAdapterDescriptor(String name, String defaultQualifier) {
		this.name = name;
		this.defaultQualifier = defaultQualifier;
	}
	
	public String getName() {
		return this.name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getDefaultQualifier() {
		return this.defaultQualifier;
	}
	
	public void setDefaultQualifier(String defaultQualifier) {
		this.defaultQualifier = defaultQualifier;
	}

}
