/*
 * Mutable record of what an audit entry concerns, filled either by the three-argument constructor
 * or by the no-argument one and the setters, while tags accumulate through tag.
 */
package com.pb.spectrum.api.audit.log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What an audit log entry is about: the object, its type, the event and some tags.
 */
public class LogEvent {

	private String objectId;
	private String objectType;
	private String event;
	/**
	 * Final and created empty, so getTags never returns null; it hands out this list itself, so
	 * later tags show in it.
	 */
	private final List<String> tags = new ArrayList<>();

	public LogEvent() {
	}

	public LogEvent(String objectId, String objectType, String event) {
		this.objectId = objectId;
		this.objectType = objectType;
		this.event = event;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public List<String> getTags() {
		return tags;
	}

	/**
	 * Appends in the given order and keeps duplicates, so tag("a", "b") then tag("a") leaves [a,
	 * b, a].
	 */
	public void tag(String... names) {
		tags.addAll(Arrays.asList(names));
	}
}
