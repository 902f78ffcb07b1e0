package com.pb.spectrum.platform.server.config.api.processflow;

/**
 * What an activity of a process flow can run: its name, its type and its interface.
 */
public class ActivityMetadata {

	private final String name;
	private final String type;
	private final ActivityInterface activityInterface;

	public ActivityMetadata(String name, String type, ActivityInterface activityInterface) {
		this.name = name;
		this.type = type;
		this.activityInterface = activityInterface;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public ActivityInterface getActivityInterface() {
		return activityInterface;
	}
}
