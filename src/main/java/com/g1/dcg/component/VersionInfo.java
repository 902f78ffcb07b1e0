/*
 * Describes a component's version as a tree: each node has a name, a version and labelled
 * attributes, and its child nodes sit in versionInfos. Every field is final and set only by the
 * constructor, which keeps the lists it is given. Equality and hashing cover all four fields, so
 * two trees are equal only when each level matches.
 */
package com.g1.dcg.component;

import java.util.List;
import java.util.Objects;

/**
 * The version of an installed component, with its attributes and the versions of its parts.
 */
public class VersionInfo {

	private final String name;
	private final String version;
	private final List<VersionAttribute> attributes;
	private final List<VersionInfo> versionInfos;

	public VersionInfo(String name, String version, List<VersionAttribute> attributes, List<VersionInfo> versionInfos) {
		this.name = name;
		this.version = version;
		this.attributes = attributes;
		// Both lists are stored as passed. Null is accepted and is equal only to another null
		// list.
		this.versionInfos = versionInfos;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public List<VersionAttribute> getAttributes() {
		return attributes;
	}

	public List<VersionInfo> getVersionInfos() {
		return versionInfos;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof VersionInfo)) {
			return false;
		}
		VersionInfo that = (VersionInfo) o;
		// List equality compares elements in order and calls equals on each one. That call
		// recurses into every child VersionInfo, so the same children in a different order make
		// two instances unequal.
		return Objects.equals(name, that.name) && Objects.equals(version, that.version)
				&& Objects.equals(attributes, that.attributes) && Objects.equals(versionInfos, that.versionInfos);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, version, attributes, versionInfos);
	}
}
