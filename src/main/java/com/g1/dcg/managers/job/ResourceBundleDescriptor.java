/*
 * A mutable JAXB bean that describes a resource bundle of a job through five plain properties.
 * JAXB creates it with the no-argument constructor and fills it through the setters. The other
 * constructor sets every field at once.
 */
package com.g1.dcg.managers.job;

import java.util.List;

import javax.xml.bind.annotation.XmlType;

/**
 * Description of a resource bundle of a job: its id, name, type, source and the names of its
 * locations.
 */
@XmlType(name = "ResourceBundleDescriptor")
public class ResourceBundleDescriptor {

  private String id;
  private String name;
  private String type;
  private String source;
  /**
   * This stays null, not empty, when the no-argument constructor was used and the setter was never
   * called.
   */
  private List<String> locationNames;

  public ResourceBundleDescriptor() {
  }

  public ResourceBundleDescriptor(String id, String name, String type, String source, List<String> locationNames) {
    this.id = id;
    this.name = name;
    this.type = type;
    this.source = source;
    // The caller's list is kept without a copy, so later changes to that list show through
    // getLocationNames.
    this.locationNames = locationNames;
  }

  public String getId() {
    return this.id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getType() {
    return this.type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getSource() {
    return this.source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public List<String> getLocationNames() {
    return this.locationNames;
  }

  public void setLocationNames(List<String> locationNames) {
    this.locationNames = locationNames;
  }
}
