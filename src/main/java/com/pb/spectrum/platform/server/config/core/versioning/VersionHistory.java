/*
 * A flat copy of one version for a history list, with a setter for each field.
 */
package com.pb.spectrum.platform.server.config.core.versioning;

import com.pb.spectrum.platform.server.config.api.versioning.Version;

import java.util.Date;

/**
 * One entry of a flow's version history: the version's id, name and comment, who saved it and
 * when, and whether it is the exposed one.
 */
public class VersionHistory {

	private String versionId;
	private String name;
	private String comment;
	private String createdBy;
	private Date createdDate;
	private boolean exposed;

	/**
	 * Leaves each field null and exposed false until the setters fill them.
	 */
	public VersionHistory() {
	}

	public VersionHistory(Version version, boolean exposed) {
		this.versionId = version.getVersionId();
		this.name = version.getVersionName();
		this.comment = version.getComment();
		// Who saved the version and when are taken from its last-modified fields, so they name the
		// last change, not necessarily the first save.
		this.createdBy = version.getLastModifiedBy();
		this.createdDate = version.getLastModifiedDate();
		// The exposed flag is not read from the version; the caller supplies it, as
		// VersionConfigurationManagerImpl does with isVersionExposed.
		this.exposed = exposed;
	}

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public boolean isExposed() {
		return exposed;
	}

	public void setExposed(boolean exposed) {
		this.exposed = exposed;
	}
}
