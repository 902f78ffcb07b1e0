/*
 * Describes a stage for callers. It can be built from stage metadata, which supplies only the name
 * and the service flag. hasSettings and the per-server defaults are filled in afterwards through
 * the setters or addServerStageDefaults.
 */
package com.pb.spectrum.platform.server.config.api.stage;

import com.pb.spectrum.platform.server.common.deploy.car.stage.StageMetadata;

import java.util.ArrayList;
import java.util.List;

/**
 * A deployed stage as callers see it: its name, whether it is a service, whether it has settings,
 * and its defaults on each server.
 */
public class StageDescriptor {

	private String name;
	private boolean service;
	private boolean hasSettings;
	private List<ServerStageDefaults> serverStageDefaults = new ArrayList<>();

	public StageDescriptor() {
	}

	/**
	 * After this constructor, hasSettings stays false and the defaults list stays empty until they
	 * are set.
	 */
	public StageDescriptor(StageMetadata metadata) {
		name = metadata.getName();
		service = metadata.isService();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isService() {
		return service;
	}

	public void setService(boolean service) {
		this.service = service;
	}

	public boolean isHasSettings() {
		return hasSettings;
	}

	public void setHasSettings(boolean hasSettings) {
		this.hasSettings = hasSettings;
	}

	public List<ServerStageDefaults> getServerStageDefaults() {
		return serverStageDefaults;
	}

	/**
	 * Keeps the list given, not a copy, so addServerStageDefaults then adds to the caller's list.
	 */
	public void setServerStageDefaults(List<ServerStageDefaults> serverStageDefaults) {
		this.serverStageDefaults = serverStageDefaults;
	}

	public void addServerStageDefaults(ServerStageDefaults defaults) {
		serverStageDefaults.add(defaults);
	}
}
