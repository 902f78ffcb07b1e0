/*
 * Forwards getLocation and isLocalClientLocation to the location held in ref, and answers null or
 * false while ref is unset. The equals method inherited from the base compares only id and name,
 * so ref is not part of equality.
 */
package com.g1.dcg.managers.processflow;

import java.net.URL;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A location that is another activity location's: it answers as that one does.
 */
@XmlRootElement(name = "refActivityLocation")
@XmlType(name = "RefActivityLocation")
public class RefActivityLocationWS extends ActivityInterfaceLocationWS {

	private static final long serialVersionUID = 1L;

	private ActivityInterfaceLocationWS ref;

	public ActivityInterfaceLocationWS getRef() {
		return ref;
	}

	public void setRef(ActivityInterfaceLocationWS ref) {
		this.ref = ref;
	}

	@Override
	public DataSourceLocationWS getLocation() {
		// This is a virtual call, so when ref is itself a RefActivityLocationWS, its own ref is
		// followed in turn.
		return ref == null ? null : ref.getLocation();
	}

	@Override
	public boolean isLocalClientLocation(URL testUrl) {
		return ref != null && ref.isLocalClientLocation(testUrl);
	}
}
