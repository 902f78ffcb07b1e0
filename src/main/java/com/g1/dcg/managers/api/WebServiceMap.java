package com.g1.dcg.managers.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wrapper for using a Map as a web service return value.  
 * "Map" does not specify the key or value types, so we must create a 
 * JAXB-able wrapper.
 */
public class WebServiceMap {

  /**
   * Stays null after the no-arg constructor until setEntries is called.
   */
  private List<MapEntry> entries;
  /**
   * No args Constructor
   */
  public WebServiceMap ()
  {
    
  }
  /**
   * Construct a WebService wrapper around the specified map
   * @param entries A Map containing String keys and values
   */
  public WebServiceMap(Map<String, String> entries) {
    // Keys and values are stored as strings, one MapEntry per key, in the map's iteration order.
    this.entries = new ArrayList<MapEntry>();
    if (entries != null) {
      for (String key : entries.keySet()) {
        MapEntry entry = new MapEntry(key, entries.get(key));
        this.entries.add(entry);
      }
    }
  }
  /**
   * @return the entries
   */
  public List<MapEntry> getEntries() {
    return entries;
  }
  
  public void setEntries(List<MapEntry> entries) {
    // A null argument stores an immutable empty list, so adding to getEntries() afterwards fails.
    this.entries = entries == null ? Collections.EMPTY_LIST : entries;
  }
  
  public Map toMap() {
    Map map = new HashMap();
    if (entries != null) {
      for (MapEntry entry : entries) {
        // Duplicate keys keep the last entry's value.
        map.put(entry.getKey(), entry.getValue());
      }
    }
    return map;
  }
}
