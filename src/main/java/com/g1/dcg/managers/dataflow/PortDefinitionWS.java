package com.g1.dcg.managers.dataflow;

import java.io.Serializable;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

/**
 * A port of a stage, or of a dataflow's input or output: its name and the channel of the dataflow
 * it is on, written as that channel's id.
 */
@XmlType(name = "PortDefinition")
public class PortDefinitionWS implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private ChannelDefinitionWS channel;

	public PortDefinitionWS() {
	}

	public PortDefinitionWS(String name, ChannelDefinitionWS channel) {
		this.name = name;
		this.channel = channel;
	}

	@XmlAttribute
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@XmlAttribute
	@XmlIDREF
	public ChannelDefinitionWS getChannel() {
		return channel;
	}

	public void setChannel(ChannelDefinitionWS channel) {
		this.channel = channel;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PortDefinitionWS that && Objects.equals(name, that.name) && Objects.equals(channel, that.channel);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, channel);
	}
}
