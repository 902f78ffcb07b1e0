package com.g1.dcg.managers.dataflow;

import java.util.Objects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * WebService class that represents a Dataflow Input.
 */
@XmlRootElement(name = "dataflowInput")
@XmlType(name = "DataflowInput")
public class DataflowInputWS extends DataflowInterfaceDefinitionWS {

    private PortDefinitionWS outputPort;

    /**
     * Default constructor
     */
    public DataflowInputWS() {
        super();
    }

    /**
     * Constructor
     *
     * @param id The DataflowInputWS id
     */
    public DataflowInputWS(String id) {
        super(id);
    }

    /**
     * Gets the output port
     *
     * @return The output port
     */
    public PortDefinitionWS getOutputPort() {
        return outputPort;
    }

    /**
     * Sets the output port
     *
     * @param outputPort The output port
     */
    public void setOutputPort(PortDefinitionWS outputPort) {
        this.outputPort = outputPort;
    }

    /**
     * Needs an exact class match, so an input never equals an instance of another class with the
     * same fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Parent fields must match as well; hashCode folds in the parent's hash in the same way,
        // so equal inputs hash alike.
        if (!super.equals(o)) {
            return false;
        }
        DataflowInputWS that = (DataflowInputWS) o;
        return Objects.equals(outputPort, that.outputPort);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), outputPort);
    }

}
