package com.g1.dcg.managers.api;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.bind.annotation.XmlType;

/**
 * Key/value pair that JAXB can bind, used to carry map contents over the web service.
 */
@XmlType(name = "MapEntry")
public class MapEntry implements Serializable
{
  private Object key;
  private Object value;


  public MapEntry() {
    this(null, null);
  }
  public MapEntry(Map.Entry<Serializable,Serializable> mapEntry) {
    this(mapEntry.getKey(), mapEntry.getValue());
  }
  public MapEntry(Serializable key, Serializable value)
  {
    this.key = key;
    this.value = value;
  }

  /**
   * @return the key
   */
  public Object getKey() {
    return key;
  }
  /**
   * @param key the key to set
   */
  public void setKey(Object key) {
    this.key = key;
  }
  /**
   * @return the value
   */
  public Object getValue() {
    return value;
  }
  /**
   * @param value the value to set
   */
  public void setValue(Object value) {
    this.value = value;
  }

  /**
   * Converts from an array of MapEntries to a Map.
   *
   * @param entries the array of entries
   * @return the map of the entries
   */
  public static Map toMap(MapEntry[] entries) {
    // A null array gives an empty map. For duplicate keys the later entry wins.
    Map map = new HashMap();
    if (entries != null) {
      for (int x = 0; x < entries.length; x++) {
        map.put(entries[x].getKey(), entries[x].getValue());
      }
    }
    return map;
  }
  /**
   * Converts a Map into an array of MapEntries.
   *
   * @param map the map to convert
   * @return the array of map entries
   */
  public static MapEntry[] fromMap(Map map) {
    // A null map gives an empty array rather than null.
    MapEntry[] entries = new MapEntry[map != null ? map.size() : 0];
    if (map != null) {
      int x = 0;
      Iterator entryIter = map.entrySet().iterator();
      while(entryIter.hasNext()) {
        Map.Entry entry = (Map.Entry)entryIter.next();
        // Entries follow the map's iteration order, which HashMap leaves unspecified.
        entries[x++] = new MapEntry(entry);
      }
    }
    return entries;
  }
}
