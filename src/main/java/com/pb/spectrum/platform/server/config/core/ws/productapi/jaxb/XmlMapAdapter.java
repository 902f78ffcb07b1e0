/*
 * Converts between a String-to-String map and a list of key/value entry objects, so JAXB can read
 * and write a map as a wrapped list of entry elements. unmarshal rebuilds a HashMap from the entry
 * list held by HashMapType, and marshal goes the other way by wrapping one HashMapEntryType per
 * key. The two nested types exist only to give JAXB a bean shape to bind.
 */
package com.pb.spectrum.platform.server.config.core.ws.productapi.jaxb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlAdapter;

public class XmlMapAdapter extends XmlAdapter<XmlMapAdapter.HashMapType, Map<String, String>> {


    @Override
    public Map<String, String> unmarshal(final HashMapType hashMap) throws Exception {
        Map<String, String> map = new HashMap<String, String>();

        // An absent entries list, for example from a missing wrapper element, yields an empty map
        // rather than an error.
        List<HashMapEntryType> entries = hashMap.getEntries();
        if (entries != null) {
            for (HashMapEntryType entry : entries) {
                // Duplicate keys collapse, with the later entry winning; entries [a=1, a=2] give
                // {a=2}.
                map.put(entry.getKey(), entry.getValue());
            }
        }

        return map;
    }

    @Override
    public HashMapType marshal(final Map<String, String> map) throws Exception {
        List<HashMapEntryType> entries = new ArrayList<HashMapEntryType>();
        HashMapEntryType entry;
        // Entry order follows the map's own key iteration order, so a HashMap source gives no
        // fixed element order.
        for (String key : map.keySet()) {

            entry = new HashMapEntryType();
            entry.setKey(key);
            entry.setValue(map.get(key));

            entries.add(entry);
        }


        HashMapType myMap = new HashMapType();
        myMap.setEntries(entries);
        return myMap;
    }

    @XmlType(name = "HashMapType")
    public static class HashMapType {
        private List<HashMapEntryType> entries;

        public List<HashMapEntryType> getEntries() {
            return entries;
        }

        /**
         * Entries are written inside a wrapper element, one child named entry per
         * HashMapEntryType.
         */
        @XmlElementWrapper
        @XmlElement(name = "entry")
        public void setEntries(final List<HashMapEntryType> entries) {
            this.entries = entries;
        }
    }

    @XmlType(name = "HashMapEntryType")
    public static class HashMapEntryType {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(final String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(final String value) {
            this.value = value;
        }
    }
}
