/*
 * Gives an input or output its own record location, which JAXB fills straight from the field;
 * getLocation narrows the return type to DataSourceInterfaceLocation.
 */
package com.pb.spectrum.platform.server.config.api.processflow;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An input or output with a location of its own.
 */
@XmlRootElement(name = "concreteActivityLocation")
@XmlAccessorType(XmlAccessType.FIELD)
public class ConcreteActivityLocation extends ActivityInterfaceLocation {

	private DataSourceInterfaceLocation location;

	@Override
	public DataSourceInterfaceLocation getLocation() {
		return location;
	}

	public void setLocation(DataSourceInterfaceLocation location) {
		this.location = location;
	}
}
