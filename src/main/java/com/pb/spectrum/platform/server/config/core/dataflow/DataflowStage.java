/*
 * Holds one stage of a dataflow as JAXB reads and writes it, field by field, with defaults for
 * whatever the XML leaves out.
 */
package com.pb.spectrum.platform.server.config.core.dataflow;

import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition.PortDefinition;
import com.pb.spectrum.platform.server.config.api.dataflow.jaxb.OptionsMapXmlAdapter;
import com.pb.spectrum.platform.server.config.api.dataflow.jaxb.PropertiesMapXmlAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A stage of a dataflow: the stage it runs (a deployed stage, or another dataflow by name), its
 * settings, options and ports, and for an embedded subflow that subflow's definition. Its XML form is
 * that of StageDefinitionWS.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class DataflowStage {

	private String id;
	private String serverId;
	private String stageName;
	/**
	 * One instance when the XML omits it; batchSize defaults to zero.
	 */
	private int numInstances = 1;
	private boolean distributed;
	private String groupFieldName;
	private int batchSize;
	private String stageVersion;
	private String dataflow;
	private String label;
	private String dataflowLabel;
	private String settings;
	private String tablespaceId;
	/**
	 * Non-null when the stage embeds a subflow; validation then checks that subflow instead of the
	 * stage name, and stage searches descend into it.
	 */
	private DataflowVersionDefinition childDataflowDefinition;
	/**
	 * Options and properties are maps that the adapters turn into XML; both start empty, not null.
	 */
	@XmlJavaTypeAdapter(OptionsMapXmlAdapter.class)
	private Map<String, String> options = new HashMap<>();
	@XmlJavaTypeAdapter(PropertiesMapXmlAdapter.class)
	private Map<String, String> properties = new HashMap<>();
	/**
	 * Each port list sits in a wrapper element, with one inputPort element per port; the lists
	 * start empty, so a stage without ports reads as having none.
	 */
	@XmlElementWrapper
	@XmlElement(name = "inputPort")
	private List<PortDefinition> inputPorts = new ArrayList<>();
	@XmlElementWrapper
	@XmlElement(name = "outputPort")
	private List<PortDefinition> outputPorts = new ArrayList<>();

	public String getId() {
		return id;
	}

	public String getStageName() {
		return stageName;
	}

	public DataflowVersionDefinition getChildDataflowDefinition() {
		return childDataflowDefinition;
	}

	/**
	 * Returns the live list, so changes made through it change the stage.
	 */
	public List<PortDefinition> getInputPorts() {
		return inputPorts;
	}

	public List<PortDefinition> getOutputPorts() {
		return outputPorts;
	}
}
