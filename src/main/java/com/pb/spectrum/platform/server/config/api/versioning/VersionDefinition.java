package com.pb.spectrum.platform.server.config.api.versioning;

import com.pb.spectrum.api.persistence.Id;
import com.pb.spectrum.api.persistence.Property;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * What every stored version of a flow holds: the version's own id, name and comment, kept in the
 * store only, and the flow's name (its id, written to XML as {@code id}), who made the flow and when,
 * and who saved this version and when.
 */
@XmlTransient
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class VersionDefinition implements Version {

	@Id
	@Property(name = "id")
	@XmlTransient
	private String versionId;
	@XmlTransient
	private String versionName;
	@XmlTransient
	private String comment;

	@XmlElement(name = "id")
	private String name;
	private String createdBy;
	private Date createdDate;
	private String lastModifiedBy;
	/**
	 * Epoch milliseconds, as the graph keeps it; the XML carries it as a date.
	 */
	@XmlTransient
	private Long lastModifiedDate;

	@Override
	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	@Override
	public String getVersionName() {
		return versionName;
	}

	@Override
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	@Override
	public String getComment() {
		return comment;
	}

	@Override
	public void setComment(String comment) {
		this.comment = comment;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	@Override
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	@Override
	@XmlElement
	public Date getLastModifiedDate() {
		return lastModifiedDate == null ? null : new Date(lastModifiedDate);
	}

	public void setLastModifiedDate(Date lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate == null ? null : lastModifiedDate.getTime();
	}
}
