package com.pb.spectrum.platform.server.config.api.processflow;

import com.g1.dcg.activity.DataSourceLocation;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * An input or output of an activity: a location of its own, or a reference to another activity's.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({ ConcreteActivityLocation.class, RefActivityLocation.class })
public abstract class ActivityInterfaceLocation {

	@XmlElement(name = "id")
	private String locationId;
	private String name;

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public abstract DataSourceLocation getLocation();
}
