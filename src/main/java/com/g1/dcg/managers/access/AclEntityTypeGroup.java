package com.g1.dcg.managers.access;

import javax.xml.bind.annotation.XmlType;

/**
 * Main acl data structure.  An entity type group provides access to a map of
 * entity-types to permission bitmask.
 */
@XmlType(name = "AclEntityTypeGroup")
public class AclEntityTypeGroup
{

  private String name;
  private AclEntityTypePermissions entityTypePermissions;

  public AclEntityTypeGroup() {
  }

  /**
   * Creates a group with only its name; the permissions start empty.
   */
  public AclEntityTypeGroup(String group) {
    setName(group);
  }

  /**
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * @param name the name to set
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * @return the entityTypePermissions
   */
  public AclEntityTypePermissions getEntityTypePermissions() {
    // Lazily created so this getter never returns null, even after setEntityTypePermissions(null).
    if(entityTypePermissions == null) {
      entityTypePermissions = new AclEntityTypePermissions();
    }
    return entityTypePermissions;
  }

  /**
   * @param entityTypePermissions the entityTypePermissions to set
   */
  public void setEntityTypePermissions(AclEntityTypePermissions entityTypePermissions) {
    this.entityTypePermissions = entityTypePermissions;
  }

  /**
   * Has no effect.
   *
   * @param type the entity type
   * @param bitmask the bitmask of permissions
   */
  public void addType(String type, Integer bitmask) {
  }

}
