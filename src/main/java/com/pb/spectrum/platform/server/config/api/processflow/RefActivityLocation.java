package com.pb.spectrum.platform.server.config.api.processflow;

import com.g1.dcg.activity.DataSourceLocation;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An input or output at the location of another one, typically the output of an earlier activity.
 */
@XmlRootElement(name = "refActivityLocation")
@XmlAccessorType(XmlAccessType.FIELD)
public class RefActivityLocation extends ActivityInterfaceLocation {

	private ActivityInterfaceLocation ref;

	public ActivityInterfaceLocation getRef() {
		return ref;
	}

	public void setRef(ActivityInterfaceLocation ref) {
		this.ref = ref;
	}

	@Override
	public DataSourceLocation getLocation() {
		return ref == null ? null : ref.getLocation();
	}
}
