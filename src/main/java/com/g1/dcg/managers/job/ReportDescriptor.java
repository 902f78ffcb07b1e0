/*
 * Holds a report's id, name and output format as a JAXB-mapped bean. It can be filled from
 * explicit values, from a platform Report, or field by field through the no-argument constructor
 * and setters.
 */
package com.g1.dcg.managers.job;

import com.pb.spectrum.platform.server.transaction.api.report.Report;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Description of a report.
 *
 */
@XmlType(name = "ReportDescriptor")
public class ReportDescriptor {

  private String id;
  private String name;
  private String outputFormat;
  
  /**
   * Default constructor.
   */
  public ReportDescriptor() {
      // do nothing
  }

  /**
   * Constructor.
   * @param id the id
   * @param name the name
   * @param outputFormat the outputFormat
   */
  public ReportDescriptor(String id, String name, String outputFormat) {
    // Stores the values as given, with no checks, so null values are kept.
    this.id = id;
    this.name = name;
    this.outputFormat = outputFormat;
  }
  
  /**
   * Constructor.
   * @param report the report
   */
  public ReportDescriptor(Report report) {
      // The assert runs only when assertions are enabled. Otherwise a null report fails with
      // NullPointerException on the next line.
      assert (report != null);
      this.id = report.getId();
      this.name = report.getName();
      this.outputFormat = report.getOutputFormat();
  }
  
  @XmlElement(name = "id")
  public String getId() {
    return this.id;
  }

  @XmlElement(name = "name")
  public String getName() {
    return this.name;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOutputFormat(String outputFormat) {
    this.outputFormat = outputFormat;
  }

  @XmlElement(name = "outputFormat")
  public String getOutputFormat() {
    return this.outputFormat;
  }

}
