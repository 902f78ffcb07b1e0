package com.g1.dcg.managers.dataflow;

import com.pb.spectrum.platform.server.config.api.dataflow.DataflowType;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;
import com.pb.spectrum.platform.server.config.api.dataflow.jaxb.DataflowTypeXmlAdapter;

import java.util.Date;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * describes a dataflow template
 */

@XmlType(name = "DataflowTemplateDescriptor")
public class DataflowTemplateDescriptor {

  /**
   * the id of this dataflow
   */
  private String id;

  /** the type of this dataflow */
  private DataflowType type;

  /** Last modified Date */
  private Date lastModifiedDate;

  /** The version of this dataflow */
  private String version;

  /**
   * Instantiates a new DataflowTemplateDescriptor
   */
  public DataflowTemplateDescriptor() {
    // default constructor needed by JAXB
  }

  /**
   * Instantiates a new DataflowTemplateDescriptor
   *
   * @param def
   *        the def
   */
  public DataflowTemplateDescriptor(DataflowVersionDefinition def) {

    // The definition's name is exposed as id. def must not be null, or this throws
    // NullPointerException.
    this.id = def.getName();
    this.type = def.getType();
    // The Date from def is stored as the same reference, so later changes to that Date object show
    // through this descriptor.
    this.lastModifiedDate = def.getLastModifiedDate();
    this.version = def.getVersion();

  }

  /**
   * returns the id
   *
   * @return the id
   */
  @XmlElement
  public String getId() {
    return id;
  }

  /**
   * returns the type
   *
   * @return the type
   */
  @XmlElement(required = true)
  @XmlJavaTypeAdapter(value = DataflowTypeXmlAdapter.class)
  public DataflowType getType() {
    // type and lastModifiedDate are marked required in the XML, yet each value is taken straight
    // from def without a check.
    return type;
  }

  /**
   * returns the lastModifiedDate
   *
   * @return the last modified date
   */
  @XmlElement(required = true)
  public Date getLastModifiedDate() {
    return lastModifiedDate;
  }

  /**
   * returns the version
   *
   * @return the version
   */
  @XmlElement
  public String getVersion() {
    return version;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setType(DataflowType type) {
    this.type = type;
  }

  public void setLastModifiedDate(Date lastModifiedDate) {
    this.lastModifiedDate = lastModifiedDate;
  }

  public void setVersion(String version) {
    this.version = version;
  }

}
