package com.pb.spectrum.platform.server.config.api.processflow;

import com.pb.spectrum.api.persistence.NodeEntity;
import com.pb.spectrum.platform.server.config.api.dataflow.NotificationDefinition;
import com.pb.spectrum.platform.server.config.api.dataflow.jaxb.PropertiesMapXmlAdapter;
import com.pb.spectrum.platform.server.config.api.flow.EntityType;
import com.pb.spectrum.platform.server.config.api.versioning.VersionDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * One version of a process flow: its activities, the transitions between them, its notifications
 * and properties. Its XML is an export of the process flow. Its id is the process flow's name; the
 * version's own id, name and comment are kept in the store only.
 */
@NodeEntity(name = "platform_Version")
@XmlRootElement(name = "processFlowDefinition")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProcessFlowVersionDefinition extends VersionDefinition {

	/**
	 * The type a list of flows shows.
	 */
	@XmlTransient
	private String type = EntityType.ProcessFlow.name();

	@XmlJavaTypeAdapter(PropertiesMapXmlAdapter.class)
	private Map<String, String> properties = new HashMap<>();
	@XmlElementWrapper
	@XmlElement(name = "notification")
	private List<NotificationDefinition> notifications = new ArrayList<>();
	@XmlElementWrapper
	@XmlElement(name = "activity")
	private List<ProcessFlowActivityDefinition> activities = new ArrayList<>();
	@XmlElementWrapper
	@XmlElement(name = "transition")
	private List<ProcessFlowTransitionDefinition> transitions = new ArrayList<>();

	public Map<String, String> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}

	public List<NotificationDefinition> getNotifications() {
		return notifications;
	}

	public void setNotifications(List<NotificationDefinition> notifications) {
		this.notifications = notifications;
	}

	public List<ProcessFlowActivityDefinition> getActivities() {
		return activities;
	}

	public void setActivities(List<ProcessFlowActivityDefinition> activities) {
		this.activities = activities;
	}

	public List<ProcessFlowTransitionDefinition> getTransitions() {
		return transitions;
	}

	public void setTransitions(List<ProcessFlowTransitionDefinition> transitions) {
		this.transitions = transitions;
	}
}
