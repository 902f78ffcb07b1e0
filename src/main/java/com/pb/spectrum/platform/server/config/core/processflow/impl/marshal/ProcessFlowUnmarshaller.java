package com.pb.spectrum.platform.server.config.core.processflow.impl.marshal;

import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowVersionDefinition;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * Reads exported process flows: the XML of a {@link ProcessFlowVersionDefinition}.
 */
public class ProcessFlowUnmarshaller {

	private static JAXBContext context;

	/**
	 * The JAXB context of exported process flows.
	 */
	public static synchronized JAXBContext context() throws JAXBException {
		if (context == null) {
			context = JAXBContext.newInstance(ProcessFlowVersionDefinition.class);
		}
		return context;
	}

	public ProcessFlowVersionDefinition unmarshal(String xml) throws JAXBException {
		return (ProcessFlowVersionDefinition) context().createUnmarshaller().unmarshal(new StringReader(xml));
	}
}
