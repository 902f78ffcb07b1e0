package com.pb.spectrum.platform.server.config.api.processflow;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A stream of records at a URL; one whose scheme starts with "esclient" is a file on the client.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class StreamDataSourceLocation extends DataSourceInterfaceLocation {

	private String locationId;
	private String url;

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
