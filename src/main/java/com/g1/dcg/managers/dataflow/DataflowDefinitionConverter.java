package com.g1.dcg.managers.dataflow;

import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;
import com.pb.spectrum.platform.server.config.core.dataflow.impl.ImportedDataflow;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.transform.dom.DOMResult;

/**
 * Converts dataflow definitions between their web service form and the form the server keeps.
 * Both are written to XML alike, so each is converted, whole, by writing it as XML and reading that
 * as the other; the WS form's id is the dataflow's name.
 */
public class DataflowDefinitionConverter {

	private final JAXBContext context;

	public DataflowDefinitionConverter() {
		try {
			context = JAXBContext.newInstance(DataflowDefinitionWS.class);
		} catch (JAXBException e) {
			throw new ConverterRuntimeException("Cannot bind dataflow definitions to XML: " + e);
		}
	}

	public DataflowVersionDefinition convert(DataflowDefinitionWS dataflow) {
		if (dataflow == null) {
			return null;
		}
		try {
			DOMResult xml = new DOMResult();
			context.createMarshaller().marshal(dataflow, xml);
			return ImportedDataflow.context().createUnmarshaller().unmarshal(xml.getNode(), DataflowVersionDefinition.class).getValue();
		} catch (JAXBException e) {
			throw new ConverterRuntimeException("Cannot convert dataflow " + dataflow.getId() + ": " + e);
		}
	}

	public DataflowDefinitionWS convert(DataflowVersionDefinition dataflow) {
		if (dataflow == null) {
			return null;
		}
		try {
			DOMResult xml = new DOMResult();
			ImportedDataflow.context().createMarshaller().marshal(
					new JAXBElement<>(new QName("dataflowDefinition"), DataflowVersionDefinition.class, dataflow), xml);
			return context.createUnmarshaller().unmarshal(xml.getNode(), DataflowDefinitionWS.class).getValue();
		} catch (JAXBException e) {
			throw new ConverterRuntimeException("Cannot convert dataflow " + dataflow.getName() + ": " + e);
		}
	}
}
