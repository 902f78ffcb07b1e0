/*
 * Pairs one version's id with its contents as a serializable bean. The two-argument constructor
 * fills both fields at once. VersionConverter fills the contents with the version's XML text.
 */
package com.g1.dcg.managers.versioning;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Bound by JAXB as the "versionContents" element.
 */
@XmlRootElement(name = "versionContents")
@XmlType(name = "VersionContents")
public class SnapshotWS implements Serializable {
	private String versionId;
	private String contents;

	/**
	 * Needed by JAXB for unmarshalling; fields stay null until the setters run.
	 */
	public SnapshotWS() {
	}

	public SnapshotWS(String versionId, String contents) {
		this.versionId = versionId;
		this.contents = contents;
	}

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	@Override
	public String toString() {
		// Prints both fields in full under the label VersionSnapshot, and a null field shows as
		// 'null' in quotes.
		return "VersionSnapshot{" +
				"versionId='" + versionId + '\'' +
				", contents='" + contents + '\'' +
				'}';
	}
}
