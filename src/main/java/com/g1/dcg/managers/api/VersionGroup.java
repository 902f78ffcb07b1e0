/*
 * Copies a platform version group's label and its version infos into mirror objects that JAXB can
 * marshal; each VersionInfo copy recursively copies its own attributes and children.
 */
package com.g1.dcg.managers.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlType;

/**
 * Web-service compatible mirror class of {@link com.pb.spectrum.platform.server.config.api.platform.VersionGroup}.
 *
 * @see com.pb.spectrum.platform.server.config.api.platform.VersionGroup
 */
@XmlType(name = "VersionGroup")
public class VersionGroup
{
  private String label;
  /**
   * A no-arg instance holds an empty list, which unmarshalling fills.
   */
  private List<VersionInfo> versionInfos = new ArrayList<VersionInfo>();

  public VersionGroup()
  {
  }

  public VersionGroup(com.pb.spectrum.platform.server.config.api.platform.VersionGroup group)
  {
    this.label = group.getLabel();

    List<com.g1.dcg.component.VersionInfo> infos = group.getVersionInfo();
    // The constructor builds a fresh list.
    versionInfos = new ArrayList<VersionInfo>();
    for (com.g1.dcg.component.VersionInfo info : infos)
    {
      versionInfos.add(new VersionInfo(info));
    }

  }

  public String getLabel()
  {
    return label;
  }

  public void setLabel(String label)
  {
    this.label = label;
  }

  /**
   * Marshals as one wrapper element holding a versionInfo element per entry; if the list was set
   * to null, an empty list is returned instead, so callers never get null.
   */
  @XmlElementWrapper
  @XmlElement(name = "versionInfo")
  public List<VersionInfo> getVersionInfos()
  {
    return versionInfos != null ? versionInfos : Collections.<VersionInfo> emptyList();
  }

  /**
   * The given list is stored as is, including null, which the getter then replaces with an empty
   * list.
   */
  public void setVersionInfos(List<VersionInfo> versionInfos)
  {
    this.versionInfos = versionInfos;
  }
}
