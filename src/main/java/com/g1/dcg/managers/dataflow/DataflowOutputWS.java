package com.g1.dcg.managers.dataflow;

import java.util.Objects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Describes an output of a dataflow
 */
@XmlType(name = "DataflowOutput")
@XmlRootElement(name = "dataflowOutput")
public class DataflowOutputWS extends DataflowInterfaceDefinitionWS {

  /**
   * the input port
   */
  private PortDefinitionWS inputPort;

  /**
   * Instantiates a new DataflowOutputWS
   */
  public DataflowOutputWS() {
  }

  /**
   * Instantiates a new DataflowOutputWS
   *
   * @param id
   *        the id
   */
  public DataflowOutputWS(String id) {
    super(id);
  }

  /**
   * returns the inputPort
   *
   * @return the input port
   */
  public PortDefinitionWS getInputPort() {
    return inputPort;
  }

  /**
   * sets the inputPort
   *
   * @param inputPort
   *        the new value for the inputPort
   */
  public void setInputPort(PortDefinitionWS inputPort) {
    this.inputPort = inputPort;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass means a subclass instance is never equal to a DataflowOutputWS, even when
    // all fields match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // Inherited fields are compared by super.equals; only inputPort is checked here.
    if (!super.equals(o)) {
      return false;
    }
    DataflowOutputWS that = (DataflowOutputWS) o;
    return Objects.equals(inputPort, that.inputPort);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int hashCode() {
    // Including super.hashCode keeps hash codes equal for objects that equals treats as equal,
    // including on inherited fields.
    return Objects.hash(super.hashCode(), inputPort);
  }

}
