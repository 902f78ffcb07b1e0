package com.pb.spectrum.platform.server.runtime.api.dataflow.inspection;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

/**
 * Records at one input or stage of a dataflow under inspection, by its id: those given to it as
 * sample input, or, in an {@link InspectionInfo}, those it received.
 */
public class InspectionInputData {

	private String id;
	private List<DataMapEntry> dataMaps = new ArrayList<>();

	public InspectionInputData() {
	}

	public InspectionInputData(String id, List<DataMapEntry> dataMaps) {
		this.id = id;
		this.dataMaps = dataMaps;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@XmlElementWrapper
	@XmlElement(name = "dataMap")
	public List<DataMapEntry> getDataMaps() {
		return dataMaps;
	}

	public void setDataMaps(List<DataMapEntry> dataMaps) {
		this.dataMaps = dataMaps;
	}
}
