/*
 * A serializable JAXB root element carrying only the name of a REST input adapter, under a fixed
 * XML type name and namespace.
 */
package com.pb.spectrum.platform.server.config.core.ws.webservice.rest;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB uses the no-argument constructor and the setter to rebuild this on unmarshalling.
 */
@XmlRootElement
@XmlType(name="RESTInputAdapterDescriptor", namespace = "http://rest.webservice.dataflow.ws.core.runtime.server.platform.spectrum.pb.com/")
public class RESTInputAdapterDescriptor implements Serializable {

	private String name;

	public RESTInputAdapterDescriptor() {
	}

	/**
	 * Convenience constructor for code that already knows the name; JAXB does not use it.
	 */
	public RESTInputAdapterDescriptor(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
