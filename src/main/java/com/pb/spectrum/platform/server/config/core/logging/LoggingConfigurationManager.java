package com.pb.spectrum.platform.server.config.core.logging;

import com.pb.spectrum.platform.server.config.api.logging.LoggingConfigurationException;

/**
 * The loggers that components log to, each under the name of its component.
 */
public interface LoggingConfigurationManager {

	void addLoggingConfiguration(String name, String logger);

	/**
	 * Does nothing when the logger has no configuration.
	 */
	void removeLoggingConfiguration(String logger) throws LoggingConfigurationException;
}
