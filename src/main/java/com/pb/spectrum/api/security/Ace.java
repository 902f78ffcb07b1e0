package com.pb.spectrum.api.security;

/**
 * An access control entry: the permission mask held on one entity of a type.
 */
public class Ace {

	private String entityType;
	private String entityId;
	private int mask;

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public int getMask() {
		return mask;
	}

	public void setMask(int mask) {
		this.mask = mask;
	}
}
