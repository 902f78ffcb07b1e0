package com.pb.spectrum.platform.server.config.api.service;

import com.pb.spectrum.api.persistence.Id;
import com.pb.spectrum.api.persistence.NodeEntity;
import com.pb.spectrum.api.persistence.Property;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The stored settings of a service: its option values by option name.
 */
@NodeEntity(name = "ServiceConfiguration")
public class ServiceConfiguration {

	@Id
	private String name;

	@Property
	private Map<String, String> attributes = new HashMap<>();

	public ServiceConfiguration(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The option values themselves, not a copy.
	 */
	public Map<String, String> getAttributes() {
		return attributes;
	}

	/**
	 * Takes every option value of the other service; values only this one has are kept.
	 */
	public void overwriteAttributes(ServiceConfiguration other) {
		attributes.putAll(other.getAttributes());
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ServiceConfiguration)) {
			return false;
		}
		ServiceConfiguration that = (ServiceConfiguration) o;
		return Objects.equals(name, that.name) && Objects.equals(attributes, that.attributes);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, attributes);
	}

	@Override
	public String toString() {
		return name + attributes;
	}
}
