package com.pb.spectrum.platform.server.runtime.api.dataflow.inspection;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

/**
 * What an inspection of a dataflow found: for each input, stage and output that records reached, in
 * the order first reached, the records it received.
 */
public class InspectionInfo {

	private List<InspectionInputData> received = new ArrayList<>();

	@XmlElementWrapper
	@XmlElement(name = "stage")
	public List<InspectionInputData> getReceived() {
		return received;
	}

	public void setReceived(List<InspectionInputData> received) {
		this.received = received;
	}
}
