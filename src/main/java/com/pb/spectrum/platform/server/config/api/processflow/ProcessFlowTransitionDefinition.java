/*
 * A JAXB bean for one edge of a process flow, written and read through its fields. Its two ends
 * are written as IDREFs, the id values of activities. On unmarshalling they are resolved to the
 * activity objects of the same document.
 */
package com.pb.spectrum.platform.server.config.api.processflow;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;

/**
 * A transition from one activity of a process flow to the next, of a type (SIMPLE, CONDITION or
 * OTHERWISE) and with a condition where its type needs one.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ProcessFlowTransitionDefinition {

	@XmlElement(name = "id")
	private String transitionId;
	/**
	 * Held as a plain string; nothing here checks it against the three types or ties the presence
	 * of a condition to it.
	 */
	private String transitionType;
	private String label;
	private String condition;
	/**
	 * An IDREF needs the target activity to be in the same document with a matching id; the
	 * activity itself is not nested here.
	 */
	@XmlIDREF
	private ProcessFlowActivityDefinition fromActivity;
	@XmlIDREF
	private ProcessFlowActivityDefinition toActivity;

	public String getTransitionId() {
		return transitionId;
	}

	public void setTransitionId(String transitionId) {
		this.transitionId = transitionId;
	}

	public String getTransitionType() {
		return transitionType;
	}

	public void setTransitionType(String transitionType) {
		this.transitionType = transitionType;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public ProcessFlowActivityDefinition getFromActivity() {
		return fromActivity;
	}

	public void setFromActivity(ProcessFlowActivityDefinition fromActivity) {
		this.fromActivity = fromActivity;
	}

	public ProcessFlowActivityDefinition getToActivity() {
		return toActivity;
	}

	public void setToActivity(ProcessFlowActivityDefinition toActivity) {
		this.toActivity = toActivity;
	}
}
