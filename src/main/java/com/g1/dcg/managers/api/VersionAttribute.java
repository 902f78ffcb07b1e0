/*
 * Holds a label and value copied from a platform version attribute in a form JAXB can marshal, and
 * offers a comparator that sorts attributes by label.
 */
package com.g1.dcg.managers.api;

import java.util.Comparator;

import javax.xml.bind.annotation.XmlType;

/**
 * Web service friendly mirror class of {@link com.g1.dcg.component.VersionAttribute}.
 *
 * @see com.g1.dcg.component.VersionAttribute
 */
@XmlType(name = "VersionAttribute")
public class VersionAttribute
{
  private String label;
  private String value;

  public VersionAttribute()
  {
  }

  public VersionAttribute(com.g1.dcg.component.VersionAttribute versionAttribute)
  {
    this.label = versionAttribute.getLabel();
    this.value = versionAttribute.getValue();
  }

  public String getLabel()
  {
    return this.label;
  }

  public void setLabel(String label)
  {
    this.label = label;
  }

  public String getValue()
  {
    return this.value;
  }

  public void setValue(String value)
  {
    this.value = value;
  }

  /**
   * Orders by the String order of the label, with null labels before any non-null label: a null
   * and "b" give -1, "b" and a null give 1, and two nulls give 0.
   */
  public static Comparator<VersionAttribute> labelComparator = new Comparator<VersionAttribute>()
  {
    @Override
    public int compare(VersionAttribute o1, VersionAttribute o2)
    {
      if (o1.label != null)// null labels first
      {
        return o2.label != null ? o1.label.compareTo(o2.label) : 1;
      }
      else if (o2.label != null)
      {
        return o1.label != null ? o2.label.compareTo(o1.label) : -1;
      }

      return 0;
    }

  };
}
