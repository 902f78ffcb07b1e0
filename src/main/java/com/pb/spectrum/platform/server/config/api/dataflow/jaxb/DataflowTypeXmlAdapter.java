/*
 * Converts a DataflowType to its enum constant name and back for XML.
 */
package com.pb.spectrum.platform.server.config.api.dataflow.jaxb;

import com.pb.spectrum.platform.server.config.api.dataflow.DataflowType;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Writes a dataflow type as its name.
 */
public class DataflowTypeXmlAdapter extends XmlAdapter<String, DataflowType> {

	@Override
	public DataflowType unmarshal(String name) {
		// Trims first, so " Job " reads as Job. Unknown text throws IllegalArgumentException, and
		// null throws NullPointerException.
		return DataflowType.valueOf(name.trim());
	}

	@Override
	public String marshal(DataflowType type) {
		return type.name();
	}
}
