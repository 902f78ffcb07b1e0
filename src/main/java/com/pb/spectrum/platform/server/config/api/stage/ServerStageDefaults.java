/*
 * Pairs a server with a stage's option values on it; the values start as an empty map.
 */
package com.pb.spectrum.platform.server.config.api.stage;

import com.pb.spectrum.platform.server.common.remote.ServerDefinition;

import java.util.HashMap;
import java.util.Map;

/**
 * The option values a stage has by default on one server.
 */
public class ServerStageDefaults {

	private ServerDefinition server;
	private Map<String, String> optionValues = new HashMap<>();

	public ServerStageDefaults() {
	}

	public ServerStageDefaults(ServerDefinition server) {
		this.server = server;
	}

	public ServerDefinition getServer() {
		return server;
	}

	public void setServer(ServerDefinition server) {
		this.server = server;
	}

	public Map<String, String> getOptionValues() {
		return optionValues;
	}

	/**
	 * Copies the given map, so later changes to the caller's map do not reach this object; a null
	 * argument throws from the HashMap constructor.
	 */
	public void setOptionValues(Map<String, String> optionValues) {
		this.optionValues = new HashMap<>(optionValues);
	}
}
