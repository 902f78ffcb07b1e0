package com.g1.dcg.managers.dataflow;

import com.pb.spectrum.platform.server.common.api.transformer.FieldTransformerDefinition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * WebService class that represents a Dataflow Channel.
 */
@XmlRootElement(name = "channelDefinition")
@XmlType(name = "ChannelDefinition")
public class ChannelDefinitionWS implements Serializable {

    private String id = null;

    /**
     * Starts as an empty list, and the setter never stores null, so this field stays non-null.
     */
    private List<FieldTransformerDefinition> fieldTransformers = new ArrayList<>();

    /**
     * Default constructor
     */
    public ChannelDefinitionWS() {
    }

    /**
     * Constructor
     * @param id The channel id
     */
    public ChannelDefinitionWS(String id) {
        this.id = id;
    }

    /**
     * Gets the channel id
     * @return The channel id
     */
    @XmlID
    public String getId() {
        return id;
    }

    /**
     * Sets the channel id
     * @param id The channel id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Sets the list of FieldTransformerDefinition
     * @param fieldTransformers The list of FieldTransformerDefinition
     */
    public void setFieldTransformers(List<FieldTransformerDefinition> fieldTransformers) {
        // Keeps a copy, so later changes to the caller's list do not alter this channel; null
        // becomes an empty list.
        if (fieldTransformers != null) {
            this.fieldTransformers = new ArrayList<>(fieldTransformers);
        } else {
            this.fieldTransformers = new ArrayList<>();
        }
    }

    /**
     * Gets the list of FieldTransformerDefinition
     * @return The list of FieldTransformerDefinition
     */
    @XmlElementWrapper
    @XmlElement(name = "fieldTransformer")
    public List<FieldTransformerDefinition> getFieldTransformers() {
        // Returns the stored list itself, not a copy, so changes made by the caller are kept.
        return this.fieldTransformers != null ? this.fieldTransformers : new ArrayList<FieldTransformerDefinition>();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ChannelDefinitionWS that = (ChannelDefinitionWS) o;
        // Equality needs the same id and the same transformers in the same order. Both feed
        // hashCode, so changing either while the channel sits in a HashSet makes lookups miss it.
        return Objects.equals(id, that.id) &&
                Objects.equals(fieldTransformers, that.fieldTransformers);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, fieldTransformers);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ChannelDefinitionWS{");
        sb.append("id='").append(id).append('\'');
        sb.append(", fieldTransformers=").append(fieldTransformers);
        sb.append('}');
        return sb.toString();
    }
}
