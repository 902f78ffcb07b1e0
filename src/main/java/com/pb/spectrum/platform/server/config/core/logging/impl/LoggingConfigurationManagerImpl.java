/*
 * Records the component name of each logger in a map keyed by logger, so callers can add pairs,
 * remove them and read a snapshot. Every method synchronizes on the instance, so callers never see
 * the shared map part-way through a change.
 */
package com.pb.spectrum.platform.server.config.core.logging.impl;

import com.pb.spectrum.platform.server.config.api.logging.LoggingConfigurationException;
import com.pb.spectrum.platform.server.config.core.logging.LoggingConfigurationManager;

import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps the component name of each configured logger.
 */
public class LoggingConfigurationManagerImpl implements LoggingConfigurationManager {

	/**
	 * A TreeMap keeps loggers in their natural order, so snapshots come out sorted, and with that
	 * ordering a null logger cannot be a key.
	 */
	private final Map<String, String> configurations = new TreeMap<>();

	@Override
	public synchronized void addLoggingConfiguration(String name, String logger) {
		// The map is keyed by logger, so adding a logger that is already there replaces its
		// component name.
		configurations.put(logger, name);
	}

	@Override
	public synchronized void removeLoggingConfiguration(String logger) throws LoggingConfigurationException {
		// This check comes first because TreeMap.remove(null) would throw NullPointerException
		// rather than the declared exception.
		if (logger == null) {
			throw new LoggingConfigurationException("No logger given");
		}
		configurations.remove(logger);
	}

	/**
	 * The component names by logger.
	 */
	public synchronized Map<String, String> getLoggingConfigurations() {
		// The result is a copy, so callers can read or change it without holding the lock or
		// touching the stored map.
		return new TreeMap<>(configurations);
	}
}
