package com.pb.spectrum.platform.server.config.core.service;

import java.util.Date;

/**
 * Whether service requests are logged, and the clearing of that log.
 */
public interface ServiceLoggingConfigurationManager {

	void setEnabled(boolean enabled);

	boolean isEnabled();

	/**
	 * Drops the logged requests older than the date.
	 */
	void clear(Date date);
}
