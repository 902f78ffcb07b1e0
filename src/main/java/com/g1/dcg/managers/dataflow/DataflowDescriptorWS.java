package com.g1.dcg.managers.dataflow;

import com.pb.spectrum.platform.server.config.api.dataflow.DataflowType;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;
import com.pb.spectrum.platform.server.config.api.dataflow.jaxb.DataflowTypeXmlAdapter;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A class that represents general information about a Dataflow.
 * Sub-types should provide more details.
 */
@XmlType(name = "DataflowDescriptor")
public class DataflowDescriptorWS extends FlowDescriptorWS {

    private String icon = null;
    /**
     * Type is Subflow until set, as in DataflowDefinitionWS.
     */
    private DataflowType type = DataflowType.Subflow;

    /**
     * A String that indicates the user who has the dataflow checked out.
     * Can be null.
     */
    private String checkedOutUser;

    /**
     * Constructor
     */
    public DataflowDescriptorWS(){
        super();
    }

    /**
     * Constructor
     * @param definition The DataflowVersionDefinition
     * @param published boolean indicating whether the dataflow is published
     */
    public DataflowDescriptorWS(DataflowVersionDefinition definition, boolean published) {
        // The assertion runs only when assertions are enabled; otherwise a null definition fails
        // with NullPointerException on the next line.
        assert definition != null;
        setId(definition.getId());
        setType(definition.getType());
        setIcon(definition.getIcon());
        setCreatedBy(definition.getCreatedBy());
        setCreatedDate(definition.getCreatedDate());
        setLastModifiedBy(definition.getLastModifiedBy());
        setLastModifiedDate(definition.getLastModifiedDate());
        // Published is taken from the argument, not from the definition.
        this.setPublished(published);
    }

    /**
     * The type of dataflow this represents.
     * See DataflowType for the list of flow types.
     * @return Returns the type.
     */
    @XmlElement(required=true)
    @XmlJavaTypeAdapter(DataflowTypeXmlAdapter.class)
    public DataflowType getType()
    {
        return type;
    }

    /**
     * Sets the dataflow type
     * @param type The dataflow type
     */
    public void setType(DataflowType type) {
        this.type = type;
    }

    /**
     * Return the icon encoded as base 64 string.
     * @return a base 64 encoded string representing the icon.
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

    @Override
    public String toString() {
        // Output is the parent's text followed directly by type=<value>.
        return super.toString() +
                "type="+type;
    }
}
