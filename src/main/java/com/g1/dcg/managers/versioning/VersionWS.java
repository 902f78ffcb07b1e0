/*
 * Serializable JAXB bean that carries one version of a flow through the web service. It holds an
 * id, name and comment, who created the version and when, the flow's entity id and type as a
 * string, an exposed flag with who exposed it and when, and a SnapshotWS holding the contents.
 * Every field is a plain get/set pair, and the setters do no checking, so a caller or JAXB can
 * fill an instance through the no-argument constructor.
 */
package com.g1.dcg.managers.versioning;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "version")
@XmlType(name = "Version")
public class VersionWS implements Serializable {

	private String versionId;
	private String name;
	private String comment;
	private String createdBy;
	private Date createdDate;
	private String entityId;
	private String entityType;
	/**
	 * Constructors that do not take this flag leave it false.
	 */
	private boolean exposed = false;
	private String exposedBy;
	private Date exposedDate;
	private SnapshotWS snapshot;

	public VersionWS() {
		super();
	}

	/**
	 * Sets every field, including the exposure details.
	 */
	public VersionWS(String versionId, String name, String comment, String createdBy,
			Date createdDate, String entityId, String entityType,
			boolean exposed, String exposedBy, Date exposedDate,
			SnapshotWS snapshot) {
		super();

		this.versionId = versionId;
		this.name = name;
		this.comment = comment;
		this.createdBy = createdBy;
		this.createdDate = createdDate;
		this.entityId = entityId;
		this.entityType = entityType;
		this.exposed = exposed;
		this.exposedBy = exposedBy;
		this.exposedDate = exposedDate;
		this.snapshot = snapshot;
	}

	/**
	 * Leaves versionId, exposedBy and exposedDate null. It differs from the other eight-argument
	 * constructor by taking a boolean where that one takes a String, so calls resolve by argument
	 * types.
	 */
	public VersionWS(String name, String comment, String createdBy, Date createdDate,
			String entityId, String entityType, boolean exposed,
			SnapshotWS snapshot) {
		this.name = name;
		this.comment = comment;
		this.createdBy = createdBy;
		this.createdDate = createdDate;
		this.entityId = entityId;
		this.entityType = entityType;
		this.exposed = exposed;
		this.snapshot = snapshot;
	}

	/**
	 * Leaves versionId and all exposure fields unset, so exposed stays false.
	 */
	public VersionWS(String name, String comment, String createdBy, Date createdDate, String entityId, String entityType, SnapshotWS snapshot) {
		this.name = name;
		this.comment = comment;
		this.createdBy = createdBy;
		this.createdDate = createdDate;
		this.entityId = entityId;
		this.entityType = entityType;
		this.snapshot = snapshot;
	}

	/**
	 * VersionConverter builds its result with this constructor, passing the stored version's id
	 * and a SnapshotWS keyed by the same id. The exposure fields stay unset.
	 */
	public VersionWS(String versionId, String name, String comment, String createdBy, Date createdDate, String entityId, String entityType, SnapshotWS snapshot) {
		this.versionId = versionId;
		this.name = name;
		this.comment = comment;
		this.createdBy = createdBy;
		this.createdDate = createdDate;
		this.entityId = entityId;
		this.entityType = entityType;
		this.snapshot = snapshot;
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

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	/**
	 * VersionConverter writes an EntityType constant name here and reads it back with
	 * EntityType.valueOf, so the value must match a constant name exactly or conversion throws
	 * IllegalArgumentException.
	 */
	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	/**
	 * Null after the no-argument constructor until set. VersionConverter reads its contents
	 * without a null check.
	 */
	public SnapshotWS getSnapshot() {
		return snapshot;
	}

	public void setSnapshot(SnapshotWS snapshot) {
		this.snapshot = snapshot;
	}

	public boolean isExposed() {
		return exposed;
	}

	public void setExposed(boolean exposed) {
		this.exposed = exposed;
	}

	public String getExposedBy() {
		return exposedBy;
	}

	public void setExposedBy(String exposedBy) {
		this.exposedBy = exposedBy;
	}

	public Date getExposedDate() {
		return exposedDate;
	}

	public void setExposedDate(Date exposedDate) {
		this.exposedDate = exposedDate;
	}

	@Override
	public String toString() {
		return "VersionWS{" +
				"versionId='" + versionId + '\'' +
				", name='" + name + '\'' +
				", comment='" + comment + '\'' +
				", createdBy='" + createdBy + '\'' +
				", createdDate=" + createdDate +
				", entityId='" + entityId + '\'' +
				", entityType='" + entityType + '\'' +
				", exposed=" + exposed +
				", exposedBy='" + exposedBy + '\'' +
				", exposedDate=" + exposedDate +
				", snapshot=" + snapshot +
				'}';
	}
}
