/*
 * Web service model of a process flow, mapped to XML by JAXB annotations on its getters and
 * carrying a Jackson type name. It is exposed as a versionable entity whose id is the id field and
 * whose type is the fixed "ProcessFlow". The collections start empty; the activity and transition
 * setters copy their argument into a fresh list, while the getters hand out the stored lists
 * themselves.
 */
package com.g1.dcg.managers.processflow;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.g1.dcg.managers.versioning.VersionableWS;
import com.pb.spectrum.platform.server.config.api.dataflow.NotificationDefinition;
import com.pb.spectrum.platform.server.config.api.dataflow.jaxb.PropertiesMapXmlAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Process flow definition web service model
 */
@XmlRootElement( name = "processFlowDefinition" )
@XmlType( name = "ProcessFlowDefinition" )
@JsonTypeName
public class ProcessFlowDefinitionWS implements VersionableWS, Serializable {
	private static final String ENTITY_TYPE = "ProcessFlow";
	
	private String id;
	private String createdBy;
	private Date createdDate;
	private String lastModifiedBy;
	private Date lastModifiedDate;
	/**
	 * Properties and notifications start empty, but setProperties stores its argument as given,
	 * including null.
	 */
	private Map<String, String> properties = new HashMap<>();
	private List<NotificationDefinition> notifications = new ArrayList<>();
	private List<ActivityDefinitionWS> activities = new ArrayList<>();
	private List<TransitionDefinitionWS> transitions = new ArrayList<>();
	
	/**
	 * @return the createdBy
	 */
	public String getCreatedBy() {
		return createdBy;
	}
	/**
	 * @param createdBy the createdBy to set
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	
	/**
	 * @return the createdDate
	 */
	@XmlElement(required = true)
	public Date getCreatedDate() {
		return createdDate;
	}
	/**
	 * @param createdDate the createdDate to set
	 */
	public void setCreatedDate( Date createdDate) {
		this.createdDate = createdDate;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * @return the lastModifiedBy
	 */
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}
	/**
	 * @param lastModifiedBy the lastModifiedBy to set
	 */
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}
	/**
	 * @return the lastModifiedDate
	 */
	@XmlElement(required = true)
	public Date getLastModifiedDate() {
		return lastModifiedDate;
	}
	/**
	 * @param lastModifiedDate the lastModifiedDate to set
	 */
	public void setLastModifiedDate(Date lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}	
	
	/**
	 * The map is written and read through PropertiesMapXmlAdapter.
	 */
	@XmlJavaTypeAdapter(PropertiesMapXmlAdapter.class)
	public Map<String, String> getProperties() {
		return properties;
	}
	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}
	
	@XmlElementWrapper
	@XmlElement(name="notification")
	public List<NotificationDefinition> getNotifications() {
		return notifications;
	}

	public void setNotifications(List<NotificationDefinition> notifications) {
		// A null argument becomes an immutable empty list, so getNotifications never returns null
		// afterwards, but adding to that list then throws UnsupportedOperationException.
		this.notifications = notifications == null ? Collections.emptyList() : notifications;
	}
	
	/**
	 * @return the activities
	 */
	@XmlElementWrapper
	@XmlElement(name="activity")
	public List<ActivityDefinitionWS> getActivities() {
		// Returns the stored list itself, so changes made by the caller change this object.
		return activities!= null ? activities : Collections.emptyList();
	}
	/**
	 * @param activities the activities to set
	 */
	public void setActivities(List<ActivityDefinitionWS> activities) {
		// A new list is always built, so later changes to the caller's list do not reach this
		// object, and null leaves it empty; the elements themselves are shared.
		this.activities = new ArrayList<>();
		if (activities != null) {
			for (ActivityDefinitionWS activity : activities) {
				this.activities.add(activity);
			}
		}
	}
	
	/**
	 * @return the transitions
	 */
	@XmlElementWrapper
	@XmlElement(name="transition")
	public List<TransitionDefinitionWS> getTransitions() {
		return transitions != null ? transitions : Collections.emptyList();
	}
	/**
	 * @param transitions the transitions to set
	 */
	public void setTransitions(List<TransitionDefinitionWS> transitions) {
		// Same copying as setActivities, done with addAll.
		this.transitions = new ArrayList<>();
		if (transitions != null) {
			this.transitions.addAll(transitions);
		}
	}
	
	@Override
	public String getEntityId() {
		// The versioning id is the id property, which the converter fills with the flow name.
		return getId();
	}

	@Override
	public String getEntityType() {
		return ENTITY_TYPE;
	}
}
