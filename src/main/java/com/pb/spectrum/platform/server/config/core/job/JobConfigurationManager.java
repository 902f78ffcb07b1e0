package com.pb.spectrum.platform.server.config.core.job;

/**
 * The settings of jobs.
 */
public interface JobConfigurationManager {

	/**
	 * @return the number of malformed records a job may meet before it fails
	 */
	long getMaximumMalformedRecords();
}
