package com.pb.spectrum.platform.server.runtime.api.dataflow.inspection;

import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * A field value as it travels in SOAP: a string, a list or a nested record.
 */
@XmlSeeAlso({ StringValueEntry.class, ListEntry.class, DataMapEntry.class })
public abstract class ValueEntry {

	/**
	 * The plain value: a String, a List or a Map.
	 */
	public abstract Object value();
}
