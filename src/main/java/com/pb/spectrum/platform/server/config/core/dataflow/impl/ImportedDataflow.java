package com.pb.spectrum.platform.server.config.core.dataflow.impl;

import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An exported dataflow: the root of its XML, which carries the schema version of the export, and
 * the dataflow's definition inside it.
 */
@XmlRootElement(name = "dataflow")
@XmlAccessorType(XmlAccessType.FIELD)
public class ImportedDataflow {

	/**
	 * The schema version of the exports this server writes.
	 */
	public static final String SCHEMA_VERSION = "1";

	private static JAXBContext context;

	@XmlAttribute(name = "schema_version")
	private String schemaVersion = SCHEMA_VERSION;
	@XmlElement(name = "dataflowDefinition")
	private DataflowVersionDefinition dataflow;

	public ImportedDataflow() {
	}

	public ImportedDataflow(DataflowVersionDefinition dataflow) {
		this.dataflow = dataflow;
	}

	/**
	 * The JAXB context of exported dataflows.
	 */
	public static synchronized JAXBContext context() throws JAXBException {
		if (context == null) {
			context = JAXBContext.newInstance(ImportedDataflow.class);
		}
		return context;
	}

	public DataflowVersionDefinition getDataflow() {
		return dataflow;
	}

	/**
	 * This export as XML text.
	 */
	public String toXml() throws JAXBException {
		StringWriter xml = new StringWriter();
		context().createMarshaller().marshal(this, xml);
		return xml.toString();
	}
}
