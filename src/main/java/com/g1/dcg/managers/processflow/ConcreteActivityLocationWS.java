/*
 * Represents an activity input or output bound to a data source location, serialized by JAXB as
 * concreteActivityLocation. cleanup passes through to the location when one is set. Equality needs
 * the exact same class, equal superclass state and an equal location, and hashCode combines the
 * same two parts.
 */
package com.g1.dcg.managers.processflow;

import com.fasterxml.jackson.annotation.JsonTypeName;

import java.net.URL;
import java.util.Objects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@JsonTypeName()
@XmlRootElement(name = "concreteActivityLocation")
@XmlType(name = "ConcreteActivityLocation")
public class ConcreteActivityLocationWS extends ActivityInterfaceLocationWS
{	
	private DataSourceLocationWS location;

	@Override
	@XmlElement(name="location")
	public DataSourceLocationWS getLocation()
	{
		return location;
	}

	@Override
	public boolean isLocalClientLocation(URL testUrl)
	{
		if(testUrl != null && testUrl.getProtocol() != null && testUrl.getProtocol().startsWith("esclient"))
		{
			return true;
		}

		return false;
	}

	public void setLocation(DataSourceLocationWS location)
	{
		this.location = location;
	}

	@Override
	public void cleanup()
	{
		if(this.location != null)
		{
			this.location.cleanup();
		}
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}
		if (!super.equals(o))
		{
			return false;
		}
		ConcreteActivityLocationWS that = (ConcreteActivityLocationWS) o;
		return Objects.equals(location, that.location);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(super.hashCode(), location);
	}
}
