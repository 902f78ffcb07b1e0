package com.g1.dcg.managers.processflow;

import java.io.Serializable;
import java.net.URL;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "activityLocation")
@XmlType(name = "ActivityLocation")
public interface ActivityLocationWS extends Serializable
{

	/**
	 * @return the name
	 */
	public abstract String getName();

	/**
	 * May be null; ConcreteActivityLocationWS returns whatever was set, which starts as null.
	 */
	public abstract DataSourceLocationWS getLocation();

	/**
	 * Tests the given URL to see if this location refers to a client located on the same machine
	 * as the Spectrum service which has opened the URL.
	 * @param testUrl
	 * @return true if the location refers to a local client, false otherwise
	 */
	public boolean isLocalClientLocation(URL testUrl);
}
