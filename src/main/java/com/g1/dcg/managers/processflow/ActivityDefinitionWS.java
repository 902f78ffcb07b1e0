package com.g1.dcg.managers.processflow;

import com.pb.spectrum.platform.server.config.api.processflow.JoinDefinition;
import com.pb.spectrum.platform.server.config.api.processflow.SplitDefinition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB-mapped definition of one activity; the id is its XmlID, so it must be unique within one
 * document for references to resolve.
 */
@XmlRootElement(name = "activityDefinition")
@XmlType(name = "ActivityDefinition")
public class ActivityDefinitionWS implements Serializable
{
	private String id;
	private String activityName;
	private String activityType;
	/**
	 * split and join start non-null and their setters refuse null, so the getters never return
	 * null.
	 */
	private SplitDefinition split = new SplitDefinition();
	private JoinDefinition join = new JoinDefinition();
	private String label;
	private String settings;
	
	/**
	 * Held as lists but exposed as arrays; getInputs and getOutputs build a new array each call,
	 * so changing a returned array leaves this object untouched.
	 */
	private List<ActivityInterfaceLocationWS> inputs = new ArrayList<>();
	private List<ActivityInterfaceLocationWS> outputs = new ArrayList<>();
	
	/**
	 * @return the id
	 */
	@XmlID
	public String getId()
	{
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id)
	{
		this.id = id;
	}

	/**
	 * @return the label
	 */
	public String getLabel()
	{
		return label;
	}

	/**
	 * @param label the label to set
	 */
	public void setLabel(String label)
	{
		this.label = label;
	}	
	
	/**
	 * @return the activityName
	 */
	public String getActivityName()
	{
		return activityName;
	}

	/**
	 * @param activityName the activityName to set
	 */
	public void setActivityName(String activityName)
	{
		this.activityName = activityName;
	}

	/**
	 * @return the activityType
	 */
	public String getActivityType()
	{
		return activityType;
	}

	/**
	 * @param activityType the activityType to set
	 */
	public void setActivityType(String activityType)
	{
		this.activityType = activityType;
	}

	/**
	 * @return the settings
	 */
	public String getSettings()
	{
		return settings;
	}

	/**
	 * @param settings the settings to set
	 */
	public void setSettings(String settings)
	{
		this.settings = settings;
	}

	/**
	 * @return the join
	 */
	public JoinDefinition getJoin()
	{
		return join;
	}

	/**
	 * @param join the join to set
	 */
	public void setJoin(JoinDefinition join)
	{
		// Keeps the non-null invariant the field initializer sets up.
		if (join == null)
		{
			throw new IllegalArgumentException("Cannot set join to null");
		}
		
		this.join = join;
	}
	
	/**
	 * @return the split
	 */
	public SplitDefinition getSplit()
	{
		return split;
	}

	/**
	 * @param split the split to set
	 */
	public void setSplit(SplitDefinition split)
	{
		if (split == null)
		{
			throw new IllegalArgumentException("Cannot set split to null");
		}
		
		this.split = split;
	}

	/**
	 * @return the inputs
	 */
	@XmlElementWrapper
	@XmlElementRefs(value = { @XmlElementRef(type = ConcreteActivityLocationWS.class), @XmlElementRef(type = RefActivityLocationWS.class) })
	public ActivityInterfaceLocationWS[] getInputs()
	{
		//never return null, an empty array is returned instead
		return inputs != null ? inputs.toArray(new ActivityInterfaceLocationWS[inputs.size()]) : new ActivityInterfaceLocationWS[0];
	}

	/**
	 * @param inputs the inputs to set
	 */
	public void setInputs(ActivityInterfaceLocationWS[] inputs)
	{
		// A fresh list is built and the elements copied, so the caller's array is never held; a
		// null argument clears inputs and getInputs then returns an empty array.
		this.inputs = new ArrayList<>();
		if (inputs != null)
		{
			Collections.addAll(this.inputs, inputs);
		}
	}

	/**
	 * @return the outputs
	 */
	@XmlElementWrapper
	@XmlElementRefs(value = { @XmlElementRef(type = ConcreteActivityLocationWS.class), @XmlElementRef(type = RefActivityLocationWS.class) })
	public ActivityInterfaceLocationWS[] getOutputs()
	{
		//never return null, an empty array is returned instead
		return outputs != null ? outputs.toArray(new ActivityInterfaceLocationWS[outputs.size()]) : new ActivityInterfaceLocationWS[0];
	}

	/**
	 * @param outputs the outputs to set
	 */
	public void setOutputs(ActivityInterfaceLocationWS[] outputs)
	{
		// Same rule as setInputs: elements are copied, and null clears outputs to an empty array.
		this.outputs = new ArrayList<>();
		if (outputs != null)
		{
			Collections.addAll(this.outputs, outputs);
		}
	}
	
}
