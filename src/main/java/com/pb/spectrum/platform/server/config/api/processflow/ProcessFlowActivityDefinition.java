/*
 * A JAXB bean for one activity, written and read through its fields; transitions refer to it by
 * its id. Its getters turn a null split, join, inputs or outputs into a fresh default. Callers
 * therefore need no null check, even after a setter was given null or unmarshalling left a field
 * unset.
 */
package com.pb.spectrum.platform.server.config.api.processflow;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlID;

/**
 * An activity of a process flow: it runs what its name and type say (a dataflow, by its name), with
 * its settings, reading its inputs and writing its outputs. Its split, join, inputs and outputs are
 * never null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ProcessFlowActivityDefinition {

	/**
	 * As the XmlID, this value must be unique among the activities of one document, because
	 * transitions find their end activities by it.
	 */
	@XmlID
	@XmlElement(name = "id")
	private String activityId;
	private String activityName;
	@XmlElement(name = "activityType")
	private String type;
	private String label;
	private String settings;
	private SplitDefinition split = new SplitDefinition();
	private JoinDefinition join = new JoinDefinition();
	/**
	 * The element refs write each entry under its subclass's root element,
	 * concreteActivityLocation or refActivityLocation, inside an inputs wrapper element.
	 */
	@XmlElementWrapper
	@XmlElementRefs({ @XmlElementRef(type = ConcreteActivityLocation.class), @XmlElementRef(type = RefActivityLocation.class) })
	private ActivityInterfaceLocation[] inputs = new ActivityInterfaceLocation[0];
	@XmlElementWrapper
	@XmlElementRefs({ @XmlElementRef(type = ConcreteActivityLocation.class), @XmlElementRef(type = RefActivityLocation.class) })
	private ActivityInterfaceLocation[] outputs = new ActivityInterfaceLocation[0];

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getSettings() {
		return settings;
	}

	public void setSettings(String settings) {
		this.settings = settings;
	}

	/**
	 * When the field is null, each call returns a new empty instance that is not stored; only
	 * setSplit keeps one.
	 */
	public SplitDefinition getSplit() {
		return split == null ? new SplitDefinition() : split;
	}

	public void setSplit(SplitDefinition split) {
		this.split = split;
	}

	public JoinDefinition getJoin() {
		return join == null ? new JoinDefinition() : join;
	}

	public void setJoin(JoinDefinition join) {
		this.join = join;
	}

	/**
	 * When the field is null, this gives a new empty array that is not stored; otherwise it
	 * returns the field itself, so writing into that array changes this activity.
	 */
	public ActivityInterfaceLocation[] getInputs() {
		return inputs == null ? new ActivityInterfaceLocation[0] : inputs;
	}

	public void setInputs(ActivityInterfaceLocation[] inputs) {
		this.inputs = inputs;
	}

	public ActivityInterfaceLocation[] getOutputs() {
		return outputs == null ? new ActivityInterfaceLocation[0] : outputs;
	}

	public void setOutputs(ActivityInterfaceLocation[] outputs) {
		this.outputs = outputs;
	}
}
