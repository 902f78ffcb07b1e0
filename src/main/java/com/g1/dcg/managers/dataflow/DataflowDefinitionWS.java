package com.g1.dcg.managers.dataflow;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.g1.dcg.managers.versioning.VersionableWS;
import com.pb.spectrum.platform.server.common.deploy.car.stage.exposure.RESTServiceExposure;
import com.pb.spectrum.platform.server.common.deploy.car.stage.exposure.SOAPServiceExposure;
import com.pb.spectrum.platform.server.common.deploy.car.stage.exposure.ServiceExposure;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowOption;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowType;
import com.pb.spectrum.platform.server.config.api.dataflow.NotificationDefinition;
import com.pb.spectrum.platform.server.config.api.dataflow.jaxb.DataflowTypeXmlAdapter;
import com.pb.spectrum.platform.server.config.api.dataflow.jaxb.PropertiesMapXmlAdapter;
import com.pb.spectrum.platform.server.config.api.report.ReportConfiguration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Transfer form of a dataflow definition for XML and JSON; versioning sees it as entity type
 * Dataflow, keyed by its id.
 */
@XmlRootElement(name="dataflowDefinition")
@XmlType(name="DataflowDefinition")
@JsonTypeName
public class DataflowDefinitionWS implements VersionableWS, Serializable {
    
    private static final String ENTITY_TYPE = "Dataflow";

    private String id = null;
    /**
     * Type is Subflow until set.
     */
    private DataflowType type = DataflowType.Subflow;
    private String lastModifiedBy;
    /**
     * Both dates are marked required in the XML mapping, yet both start null.
     */
    private Date lastModifiedDate;
    private String createdBy;
    private Date createdDate;
    /**
     * Every collection starts non-null, but only the inputs, outputs, reports and notifications
     * setters replace null with an empty collection; properties, options, channels, stages and
     * service exposures keep whatever is passed, null included.
     */
    private Map<String, String> properties = new HashMap<String, String>();
    private Set<DataflowOption> options = new HashSet<DataflowOption>();
    /**
     * Channels and stages live in hash sets: an element whose hash changes while inside can no
     * longer be found or removed.
     */
    private Set<ChannelDefinitionWS> channels = new HashSet<ChannelDefinitionWS>();
    private List<DataflowInputWS> inputs = new ArrayList<DataflowInputWS>();
    private List<DataflowOutputWS> outputs = new ArrayList<DataflowOutputWS>();
    private Set<StageDefinitionWS> stages = new HashSet<StageDefinitionWS>();
    private Set<ReportDefinitionWS> reports = new HashSet<ReportDefinitionWS>();
    private List<NotificationDefinition> notifications = new ArrayList<NotificationDefinition>();
    /**
     * The getter declares only SOAPServiceExposure and RESTServiceExposure as XML elements for
     * this list.
     */
    private List<ServiceExposure> serviceExposures = new ArrayList<ServiceExposure>();
    private ReportConfiguration reportConfiguration;

    private String icon;
    private String version;
    private String vendor;
    private String productGroup;
    /**
     * Starts as an empty string rather than null, unlike the other text fields.
     */
    private String dataflowLabel = "";
    private boolean published;

    /**
     * Default constructor
     */
    public DataflowDefinitionWS() {
    }

    /**
     * Constructor
     * @param id The id
     */
    public DataflowDefinitionWS(String id) {
        this.id = id;
    }

    /**
     * Gets the id
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * Set the id
     * @param id The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Gets the product group
     * @return The product group
     */
    public String getProductGroup() {
        return productGroup;
    }

    /**
     * Sets the product group
     * @param productGroup The product group
     */
    public void setProductGroup(String productGroup){
        this.productGroup = productGroup;
    }

    /**
     * Get the properties
     * @return The properties map
     */
    @XmlElement(name = "properties")
    @XmlJavaTypeAdapter(PropertiesMapXmlAdapter.class)
    public Map<String, String> getProperties(){
        // Returns the live map; setProperties keeps whatever is passed, null included.
        return properties;
    }

    /**
     * Sets the properties
     * @param properties The properties map
     */
    public void setProperties(Map<String, String> properties){
        this.properties = properties;
    }

    /**
     * Gets the list of DataflowOutputWS
     * @return The list of DataflowOutputWS
     */
    @XmlElementWrapper
    @XmlElement(name = "output")
    public List<DataflowOutputWS> getOutputs() {
        return outputs;
    }

    /**
     * Sets the list of DataflowOutputWS
     * @param outputs The list of DataflowOutputWS
     */
    public void setOutputs(List<DataflowOutputWS> outputs) {
        // Null becomes a new empty list so that addOutput never meets a null list; a list that is
        // passed is kept as is, not copied.
        this.outputs = outputs != null ? outputs : new ArrayList<DataflowOutputWS>();
    }

    /**
     * Adds an output to the list of DataflowOutputWS
     * @param output The output to add
     */
    public void addOutput(DataflowOutputWS output) {
        // Appends without checking for null or duplicates.
        this.outputs.add(output);
    }

    /**
     * Gets the list of DataflowInputWS
     * @return The list of DataflowInputWS
     */
    @XmlElementWrapper
    @XmlElement(name = "input")
    public List<DataflowInputWS> getInputs() {
        return inputs;
    }

    /**
     * Gets a DataflowInputWS by Id
     * @param id The DataflowInputWS id
     * @return The DataflowInputWS, or null if none found
     */
    public DataflowInputWS getInput(String id) {
        for (DataflowInputWS input : getInputs()) {
            // The input's own id is the receiver, so an input with a null id throws
            // NullPointerException, while a null argument matches nothing. When ids repeat, the
            // first in list order wins.
            if (input.getId().equals(id)) {
                return input;
            }
        }
        return null;
    }

    /**
     * Sets the list of DataflowInputWS
     * @param inputs The list of DataflowInputWS
     */
    public void setInputs(List<DataflowInputWS> inputs) {
        this.inputs = inputs != null ? inputs : new ArrayList<DataflowInputWS>();
    }

    /**
     * Adds an input to the list of DataflowInputWS
     * @param input The input to add
     */
    public void addInput(DataflowInputWS input) {
        this.inputs.add(input);
    }

    /**
     * Gets the set of StageDefinitionWS
     * @return The set of StageDefinitionWS
     */
    @XmlElementWrapper
    @XmlElement(name = "stage")
    public Set<StageDefinitionWS> getStages() {
        return stages;
    }

    /**
     * Sets the set of StageDefinitionWS
     * @param stages The set of StageDefinitionWS
     */
    public void setStages(Set<StageDefinitionWS> stages) {
        // Keeps null as given; getStage then throws NullPointerException.
        this.stages = stages;
    }

    /**
     * Gets a StageDefinitionWS by its id
     * @param stageId The StageDefinitionWS id
     * @return The StageDefinitionWS, or null if none found
     */
    public StageDefinitionWS getStage(String stageId) {
        for (StageDefinitionWS def : getStages()) {
            // The stage's id is the receiver, so a stage with a null id throws
            // NullPointerException; set order is unspecified, so with repeated ids either match
            // may be returned.
            if (def.getId().equals(stageId)) {
                return def;
            } 
        }
        return null;
    }

    /**
     * Gets the set of ChannelDefinitionWS
     * @return The set of ChannelDefinitionWS
     */
    @XmlElementWrapper
    @XmlElement(name = "channel")
    public Set<ChannelDefinitionWS> getChannels() {
        return channels;
    }

    /**
     * Sets the set of ChannelDefinitionWS
     * @param channels The set of ChannelDefinitionWS
     */
    public void setChannels(Set<ChannelDefinitionWS> channels) {
        // Kept as given; null is not replaced, unlike inputs and outputs.
        this.channels = channels;
    }

    /**
     * Gets the set of ReportDefinitionWS
     * @return The set of ReportDefinitionWS
     */
    @XmlElementWrapper
    @XmlElement(name = "report")
    public Set<ReportDefinitionWS> getReports() {
        // setReports never stores null, and a set returned by this fallback would not be kept in
        // the field.
        return reports != null ? reports : new HashSet<ReportDefinitionWS>();
    }

    /**
     * Sets the set of ReportDefinitionWS
     * @param reports The set of ReportDefinitionWS
     */
    public void setReports(Set<ReportDefinitionWS> reports) {
        // Null becomes an empty set; a set that is passed is kept, not copied.
        this.reports = reports == null ? new HashSet<ReportDefinitionWS>() : reports;
    }

    /**
     * Gets the list of NotificationDefinition
     * @return The list of NotificationDefinition
     */
    @XmlElementWrapper
    @XmlElement(name = "notification")
    public List<NotificationDefinition> getNotifications() {
        return notifications != null ? notifications : new ArrayList<NotificationDefinition>();
    }

    /**
     * Sets the list of NotificationDefinition
     * @param notifications The list of NotificationDefinition
     */
    public void setNotifications(List<NotificationDefinition> notifications) {
        // Null becomes an empty list; a list that is passed is kept, not copied.
        this.notifications = notifications == null ? new ArrayList<NotificationDefinition>() : notifications;
    }

    /**
     * Gets the set of DataflowOption
     * @return The set of DataflowOption
     */
    @XmlElementWrapper
    @XmlElement(name = "option")
    public Set<DataflowOption> getOptions() {
        // setOptions may store null, so a fresh set is put in the field here; this getter
        // therefore never returns null, and additions to its result are kept.
        if (options == null) {
            this.options = new HashSet<DataflowOption>();
        }
        return options;
    }

    /**
     * Sets the set of DataflowOption
     * @param options The set of DataflowOption
     */
    public void setOptions(Set<DataflowOption> options) {
        this.options = options;
    }

    /**
     * Gets the list of ServiceExposure
     * @return The list of ServiceExposure
     */
    @XmlElementWrapper(name="serviceExposures")
    @XmlElementRefs( {@XmlElementRef(type = SOAPServiceExposure.class), @XmlElementRef(type = RESTServiceExposure.class)})
    public List<ServiceExposure> getServiceExposures() {
        return serviceExposures;
    }

    /**
     * Kept as given, null included; the getter returns it unchanged.
     */
    public void setServiceExposures(List<ServiceExposure> serviceExposures) {
        this.serviceExposures = serviceExposures;
    }

    /**
     * Gets the ReportConfiguration
     * @return The ReportConfiguration
     */
    public ReportConfiguration getReportConfiguration() {
        return this.reportConfiguration;
    }

    /**
     * Sets the ReportConfiguration
     * @param newConfig The new ReportConfiguration
     */
    public void setReportConfiguration(ReportConfiguration newConfig) {
        this.reportConfiguration = newConfig;
    }

    /**
     * Versioning identifies this entity by the dataflow id, so changing the id changes which
     * versioned entity this is.
     */
    @Override
    public String getEntityId(){
        return getId();
    }

    @Override
    public String getEntityType(){
        return ENTITY_TYPE;
    }

    /**
     * Gets the icon encoded as base 64 string.
     * @return A base 64 encoded string representing the icon, or null if no icon is available.
     */
    public String getIcon() {
        return icon;
    }

    /**
     * Sets the icon
     * @param icon The base 64 encoded machine definition icon
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Gets the name of the user who last modified this definition
     * @return the name of the user who made the last definition modification
     */
    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    /**
     * Sets the name of the user who last modified this definition
     * @param lastModifiedBy - the name of the user who last modified this definition
     */
    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    /**
     * Gets the timestamp of the last modification to this record
     * @return The Date the definition was last modified
     */
    @XmlElement(required=true)
    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    /**
     * Sets the timestamp of the last modification to this record
     * @param lastModifiedDate The Date the definition was last modified
     */
    public void setLastModifiedDate(Date lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    /**
     * Gets the name of the user who created this record
     * @return The name of the user who created this record
     */
    public String getCreatedBy() {
        return createdBy;
    }

    /**
     * Sets the name of the user who created this record
     * @param createdBy The name of the user who created this record
     */
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * Gets the Date that this record was created
     * @return The created Date
     */
    @XmlElement(required=true)
    public Date getCreatedDate() {
        return createdDate;
    }

    /**
     * Sets the Date that this record was created
     * @param createdDate The created Date
     */
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * Gets the version string
     * @return The version string
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the version string
     * @param version The version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Gets the vendor
     * @return The vendor
     */
    public String getVendor() {
        return vendor;
    }

    /**
     * Sets the vendor
     * @param vendor The vendor
     */
    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    /**
     * Required in XML and written through DataflowTypeXmlAdapter rather than as a plain enum name.
     */
    @XmlElement(required=true)
    @XmlJavaTypeAdapter(DataflowTypeXmlAdapter.class)
    public DataflowType getType() {
        return type;
    }

    public void setType(DataflowType type) {
        this.type = type;
    }

    public String getDataflowLabel() {
        return dataflowLabel;
    }

    public void setDataflowLabel(String dataflowLabel) {
        this.dataflowLabel = dataflowLabel;
    }

    public boolean isPublished() {
        return this.published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    /**
     * Prints every field, including the whole base 64 icon, so the output can be long.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DataflowDefinitionWS{");
        sb.append("id='").append(id).append('\'');
        sb.append(", type=").append(type);
        sb.append(", lastModifiedBy='").append(lastModifiedBy).append('\'');
        sb.append(", lastModifiedDate=").append(lastModifiedDate);
        sb.append(", createdBy='").append(createdBy).append('\'');
        sb.append(", createdDate=").append(createdDate);
        sb.append(", properties=").append(properties);
        sb.append(", options=").append(options);
        sb.append(", channels=").append(channels);
        sb.append(", inputs=").append(inputs);
        sb.append(", outputs=").append(outputs);
        sb.append(", stages=").append(stages);
        sb.append(", reports=").append(reports);
        sb.append(", notifications=").append(notifications);
        sb.append(", serviceExposures=").append(serviceExposures);
        sb.append(", reportConfiguration=").append(reportConfiguration);
        sb.append(", icon='").append(icon).append('\'');
        sb.append(", version='").append(version).append('\'');
        sb.append(", vendor='").append(vendor).append('\'');
        sb.append(", productGroup='").append(productGroup).append('\'');
        sb.append(", dataflowLabel='").append(dataflowLabel).append('\'');
        sb.append(", published=").append(published);
        sb.append('}');
        return sb.toString();
    }
}
