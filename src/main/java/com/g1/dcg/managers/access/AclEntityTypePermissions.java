package com.g1.dcg.managers.access;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlType;

/**
 * In/out Acl data structure for a list of permissions, organized by entity types.
 * This provides a map of entities to integer bitmasks.
 */

@XmlType(name = "AclEntityTypePermissions")
public class AclEntityTypePermissions
{
  private Map<String,Integer> permissionMap;

  /**
   * An existing entry for the same name is replaced, not combined with the new bitmask.
   */
  public void addType(String name, int bitmask) {
    getPermissionMap().put(name, bitmask);
  }

  /**
   * @return the permissionMap
   */
  public Map<String, Integer> getPermissionMap() {
    if(permissionMap == null) {
      permissionMap = new HashMap<String, Integer>();
    }
    return permissionMap;
  }

  /**
   * @param permissionMap the permissionMap to set
   */
  public void setPermissionMap(Map<String, Integer> permissionMap) {
    // Copies the given map, so later changes to the caller's map do not show here; the argument
    // must not be null.
    this.permissionMap = new HashMap<String, Integer>(permissionMap);
  }

}
