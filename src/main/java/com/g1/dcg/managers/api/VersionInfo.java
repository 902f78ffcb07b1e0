/*
 * Mirrors a platform version info as a JAXB-friendly tree: a name, a version, a list of
 * label/value attributes and a list of child version infos of the same type. The converting
 * constructor walks the source recursively, so one call copies the whole subtree. Getters return
 * an empty list in place of a null field, and a comparator orders instances by name.
 */
package com.g1.dcg.managers.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.xml.bind.annotation.XmlType;

/**
 * Web-service friendly mirror class of {@link com.g1.dcg.component.VersionInfo}.
 *
 * @see com.g1.dcg.component.VersionInfo
 */
@XmlType(name = "VersionInfo")
public class VersionInfo
{
  private String name;
  private String version;
  private List<VersionAttribute> attributes = new ArrayList<VersionAttribute>();
  private List<VersionInfo> versionInfos = new ArrayList<VersionInfo>();

  public VersionInfo()
  {
  }

  public VersionInfo(com.g1.dcg.component.VersionInfo versionInfo)
  {
    this.name = versionInfo.getName();
    this.version = versionInfo.getVersion();

    // Fresh lists are built so the mirror holds its own lists rather than the source's.
    this.attributes = new ArrayList<VersionAttribute>();
    for (com.g1.dcg.component.VersionAttribute attribute : versionInfo.getAttributes())
    {
      attributes.add(new VersionAttribute(attribute));
    }

    this.versionInfos = new ArrayList<VersionInfo>();
    for (com.g1.dcg.component.VersionInfo vi : versionInfo.getVersionInfos())
    {
      // Each child goes through this same constructor, so the copy is as deep as the source tree.
      versionInfos.add(new VersionInfo(vi));
    }
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getVersion()
  {
    return version;
  }

  public void setVersion(String version)
  {
    this.version = version;
  }

  public List<VersionAttribute> getAttributes()
  {
    return attributes != null ? attributes : Collections.<VersionAttribute> emptyList();
  }

  public void setAttributes(List<VersionAttribute> attributes)
  {
    this.attributes = attributes;
  }

  public List<VersionInfo> getVersionInfos()
  {
    return versionInfos != null ? versionInfos : Collections.<VersionInfo> emptyList();
  }

  public void setVersionInfos(List<VersionInfo> versionInfos)
  {
    this.versionInfos = versionInfos;
  }

  public static Comparator<VersionInfo> nameComparator = new Comparator<VersionInfo>()
  {
    @Override
    public int compare(VersionInfo o1, VersionInfo o2)
    {
      // Null names sort before non-null ones; two non-null names compare by String order, so "a"
      // comes before "b", and two nulls are equal.
      if (o1.name != null)// null names first
      {
        return o2.name != null ? o1.name.compareTo(o2.name) : 1;
      }
      else if (o2.name != null)
      {
        return -1;
      }
      return 0;
    }

  };
}
