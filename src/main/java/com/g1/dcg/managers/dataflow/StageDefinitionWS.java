/*
 * Holds one stage of a dataflow for XML binding and Java serialization: identity and routing
 * values, instance and batch settings, labels, an optional nested dataflow definition, option and
 * property maps, and ordered input and output port lists. JAXB binds it through the getter and
 * setter pairs, and the id is exported as an XML ID so report inputs can refer to a stage by id.
 * The setters keep the port lists non-null, while the option and property maps may hold null but
 * are read back as empty maps. No equals or hashCode is defined, so instances compare by identity.
 */
package com.g1.dcg.managers.dataflow;

import com.pb.spectrum.platform.server.config.api.dataflow.jaxb.OptionsMapXmlAdapter;
import com.pb.spectrum.platform.server.config.api.dataflow.jaxb.PropertiesMapXmlAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlRootElement
@XmlType(name = "StageDefinition")
@XmlAccessorType(XmlAccessType.PROPERTY)
@SuppressWarnings("serial")
public class StageDefinitionWS implements Serializable {
    private String id;
    private String serverId = null;

    private String stageName;

    /**
     * Defaults to one instance and non-distributed; batchSize has no initializer and so starts at
     * zero.
     */
    private int numInstances = 1;
    private boolean distributed = false;

    private String groupFieldName;
    private int batchSize;
    private String stageVersion;

    private String dataflow;

    private String label;
    private String dataflowLabel;

    private String settings;
    private String tablespaceId;

    private DataflowDefinitionWS childDataflowDefinition;

    private Map<String, String> options = new HashMap<>();
    private Map<String, String> properties = new HashMap<>();
    private List<PortDefinitionWS> inputPorts = new ArrayList<>();
    private List<PortDefinitionWS> outputPorts = new ArrayList<>();

    public StageDefinitionWS() {
    }

    /**
     * Makes a shallow copy: scalar fields are copied by value, but the maps, the port lists and
     * the child dataflow definition are shared with the source, so adding a port to either object,
     * for example through addOutputPort, shows up in both.
     */
    public StageDefinitionWS(StageDefinitionWS copy) {
        this.setId(copy.id);
        this.setServerId(copy.serverId);
        this.setStageName(copy.stageName);
        this.setNumInstances(copy.numInstances);
        this.setDistributed(copy.distributed);
        this.setGroupFieldName(copy.groupFieldName);
        this.setBatchSize(copy.batchSize);
        this.setStageVersion(copy.stageVersion);
        this.setDataflow(copy.dataflow);
        this.setLabel(copy.label);
        this.setDataflowLabel(copy.dataflowLabel);
        this.setSettings(copy.settings);
        this.setTablespaceId(copy.tablespaceId);
        this.setChildDataflowDefinition(copy.childDataflowDefinition);
        // Passes the raw field rather than the getter, so a null map in the source stays null in
        // the copy instead of becoming an empty map.
        this.setOptions(copy.options);
        this.setProperties(copy.properties);
        this.setInputPorts(copy.inputPorts);
        this.setOutputPorts(copy.outputPorts);
    }

    public StageDefinitionWS(String id) {
        this.id = id;
    }

    /**
     * Serves as the stage's XML ID, which XmlIDREF properties such as the report input's stage
     * resolve against when unmarshalling, so ids must be unique within one document.
     */
    @XmlID
    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getDataflow() {
        return dataflow;
    }

    public void setDataflow(String dataflow) {
        this.dataflow= dataflow;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName= stageName;
    }

    public int getNumInstances() {
        return numInstances;
    }

    public void setNumInstances(int value){
        this.numInstances = value;
    }

    public boolean isDistributed() {
        return distributed;
    }

    public void setDistributed(boolean distributed) {
        this.distributed = distributed;
    }

    public String getGroupFieldName() {
        return groupFieldName;
    }

    public void setGroupFieldName(String groupFieldName) {
        this.groupFieldName= groupFieldName;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize= batchSize;
    }

    public String getStageVersion() {
        return stageVersion;
    }

    public void setStageVersion(String stageVersion) {
        this.stageVersion= stageVersion;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label= label;
    }

    public String getSettings() {
        return settings;
    }

    public void setSettings(String settings) {
        this.settings= settings;
    }

    public String getTablespaceId() {
        return tablespaceId;
    }

    public void setTablespaceId(String id) {
        this.tablespaceId= id;
    }

    public DataflowDefinitionWS getChildDataflowDefinition() {
        return childDataflowDefinition;
    }

    public void setChildDataflowDefinition(DataflowDefinitionWS childDataflowDefinition) {
        this.childDataflowDefinition= childDataflowDefinition;
    }

    @XmlJavaTypeAdapter(OptionsMapXmlAdapter.class)
    public Map<String, String> getOptions() {
        // Returns the stored map when present, or an immutable empty map when the field was set to
        // null; writes through that empty map throw, so callers that add options should set a map
        // first.
        return options != null ? options : Collections.<String, String>emptyMap();
    }

    public void setOptions(Map<String, String> options) {
        this.options = options;
    }

    @XmlJavaTypeAdapter(PropertiesMapXmlAdapter.class)
    public Map<String, String> getProperties() {
        // Same null handling as getOptions, here for the properties map and its adapter.
        return properties != null ? properties : Collections.<String, String>emptyMap();
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    @XmlElementWrapper
    @XmlElement(name = "inputPort")
    public List<PortDefinitionWS> getInputPorts() {
        return inputPorts;
    }

    public void setInputPorts(List<PortDefinitionWS> inputPorts) {
        // Replaces null with a new empty list, so getInputPorts never returns null.
        this.inputPorts = inputPorts == null ? new ArrayList<>() : inputPorts;
    }

    @XmlElementWrapper
    @XmlElement(name = "outputPort")
    public List<PortDefinitionWS> getOutputPorts() {
        return outputPorts;
    }

    public void setOutputPorts(List<PortDefinitionWS> outputPorts) {
        // Same null substitution as setInputPorts, which lets addOutputPort append without a null
        // check.
        this.outputPorts = outputPorts == null ? new ArrayList<>() : outputPorts;
    }

    /**
     * Appends to the current list object, which may be shared with a copy or with the list the
     * caller passed to setOutputPorts; an immutable list given to that setter makes this call
     * throw.
     */
    public void addOutputPort(PortDefinitionWS outputPort){
        outputPorts.add(outputPort);
    }

    public String getDataflowLabel() {
        return dataflowLabel;
    }

    public void setDataflowLabel(String dataflowLabel) {
        this.dataflowLabel= dataflowLabel;
    }

    @Override
    public String toString() {
        // Prints the raw option and property fields, so a null map shows as null here even though
        // the getters would return an empty map.
        return "StageDefinitionWS{" +
                "id='" + id + '\'' +
                ", serverId='" + serverId + '\'' +
                ", stageName='" + stageName + '\'' +
                ", numInstances=" + numInstances +
                ", distributed=" + distributed +
                ", groupFieldName='" + groupFieldName + '\'' +
                ", batchSize=" + batchSize +
                ", stageVersion='" + stageVersion + '\'' +
                ", dataflow='" + dataflow + '\'' +
                ", label='" + label + '\'' +
                ", dataflowLabel='" + dataflowLabel + '\'' +
                ", settings='" + settings + '\'' +
                ", tablespaceId='" + tablespaceId + '\'' +
                ", childDataflowDefinition=" + childDataflowDefinition +
                ", options=" + options +
                ", properties=" + properties +
                ", inputPorts=" + inputPorts +
                ", outputPorts=" + outputPorts +
                '}';
    }
}
