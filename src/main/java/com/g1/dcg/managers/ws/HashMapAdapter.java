package com.g1.dcg.managers.ws;

import com.pb.spectrum.platform.server.runtime.api.dataflow.inspection.DataEntry;
import com.pb.spectrum.platform.server.runtime.api.dataflow.inspection.DataMapEntry;
import com.pb.spectrum.platform.server.runtime.api.dataflow.inspection.ListEntry;
import com.pb.spectrum.platform.server.runtime.api.dataflow.inspection.StringValueEntry;
import com.pb.spectrum.platform.server.runtime.api.dataflow.inspection.ValueEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Not really an  XmlAdapter. This is just a concrete class with utilities for
 * translating HashMaps into DataMapEntry objects.
 * The value types that are translated are:
 * <Ul>
 * <li>A Map - becomes a DataMapEntry containing DataEntry objects</li>
 * <li>A List - becomes a ListEntry containing ValueEntry objects. Each of those objects is one of the other types.</li>
 * <li>A String - becomes a StringValueEntry</li>
 * </ul>
 * Values of any other type are skipped in lists and stored as null in maps.
 */

public class HashMapAdapter {
    
    public static StringValueEntry marshal(String s){
        return new StringValueEntry(s);
    }
    
    /**
     * The list must not be null. Elements that are not a String, Map or List, including null, are
     * dropped, so the result can be shorter than the input. Nested maps and lists are converted
     * recursively.
     */
    public static ListEntry marshal(List list) {
      ListEntry listEntry = new ListEntry();
      
      List<ValueEntry> valueEntries = new ArrayList<ValueEntry>();
      for (Object item:list){
          if (item instanceof String) {
              valueEntries.add(marshal((String)item));
          } else if (item instanceof Map){
              valueEntries.add(marshal((Map)item));
          } else if (item instanceof List){
              valueEntries.add(marshal((List)item));
          }
      }
      
      listEntry.setItems(valueEntries);
      return listEntry ;
    }
    
    /**
     * A null map returns an empty DataMapEntry before setEntries is ever called.
     */
    public static DataMapEntry marshal(Map srcMap){
        DataMapEntry dataMapEntry = new DataMapEntry();
        
        if (srcMap == null) {
            return dataMapEntry;
        }
        
        List<DataEntry> dataEntries = new ArrayList<DataEntry>();
        for (Object entry:srcMap.entrySet()){
            DataEntry dataMapNode = new DataEntry();
            // Keys must be Strings; any other key type throws ClassCastException and aborts the
            // whole conversion.
            dataMapNode.setName((String) ((Map.Entry) entry).getKey());
            
            Object src = ((Map.Entry) entry).getValue();
            // Unlike in lists, null values and unsupported value types are kept as a DataEntry
            // whose value is null, so the key still appears.
            Object dest = null;

            if (src instanceof String) {
                dest = marshal((String)src);
                
            } else if (src instanceof Map){
                dest = marshal((Map)src);
                
            } else if (src instanceof List){
                dest = marshal((List)src);
            
            }
            
            dataMapNode.setValue((ValueEntry) dest);
            dataEntries.add(dataMapNode);
        }
        
        dataMapEntry.setEntries(dataEntries);
        return dataMapEntry;
    }
}
