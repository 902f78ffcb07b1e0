package com.g1.dcg.managers.api;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlType;

/**
 * Serializable holder for a query's join, filter, ordering, variables and parameters. No field has
 * a default, so every getter may return null.
 */
@XmlType(name="WebServiceQuery")
public class WebServiceQuery implements Serializable
{
  private String join;
  private String filter;
  private java.util.List<SortOrder> ordering;
  private java.util.List<MapEntry> variables;
  private java.util.List<MapEntry> parameters;
  
  public WebServiceQuery()
  {
  }

  /**
   * @return the filter
   */
  public String getFilter() {
    return filter;
  }
  /**
   * @param filter the filter to set
   */
  public void setFilter(String filter) {
    this.filter = filter;
  }
  /**
   * @return the join
   */
  public String getJoin() {
    return join;
  }
  /**
   * @param join the join to set
   */
  public void setJoin(String join) {
    this.join = join;
  }
  /**
   * @return the ordering
   */
  public List<SortOrder> getOrdering() {
    return ordering;
  }

  /**
   * @param ordering the ordering to set
   */
  public void setOrdering(List<SortOrder> ordering) {

    this.ordering = ordering;
  }
  /**
   * @return the parameters
   */
  @XmlElementWrapper
  @XmlElement(name="parameter")
  public List<MapEntry> getParameters() {
    return parameters;
  }

  /**
   * @param parameters the parameters to set
   */
  public void setParameters(List<MapEntry> parameters) {
    this.parameters = parameters;
  }
  /**
   * @return the variables
   */
  @XmlElementWrapper
  @XmlElement(name="variable")
  public List<MapEntry> getVariables() {
    return variables;
  }
  /**
   * @param variables the variables to set
   */
  public void setVariables(List<MapEntry> variables) {
    this.variables = variables;
  }

}
