package com.pb.spectrum.platform.server.config.api.dataflow.jaxb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Writes a map of strings as entries with their key and value as attributes. The map adapters of
 * the dataflow definitions all extend it, so they share one pair of XML types.
 */
public class StringMapXmlAdapter extends XmlAdapter<StringMapXmlAdapter.Entries, Map<String, String>> {

	@XmlType(name = "StringMapEntries")
	public static class Entries {
		@XmlElement(name = "entry")
		public List<Entry> entries = new ArrayList<>();
	}

	@XmlType(name = "StringMapEntry")
	public static class Entry {
		@XmlAttribute
		public String key;
		@XmlAttribute
		public String value;
	}

	@Override
	public Map<String, String> unmarshal(Entries xml) {
		Map<String, String> map = new HashMap<>();
		xml.entries.forEach(entry -> map.put(entry.key, entry.value));
		return map;
	}

	@Override
	public Entries marshal(Map<String, String> map) {
		Entries xml = new Entries();
		map.forEach((key, value) -> {
			Entry entry = new Entry();
			entry.key = key;
			entry.value = value;
			xml.entries.add(entry);
		});
		return xml;
	}
}
