/*
 * Holds the malformed-record limit given at construction and returns it unchanged to anyone asking
 * for job settings.
 */
package com.pb.spectrum.platform.server.config.core.job.impl;

import com.pb.spectrum.platform.server.config.core.job.JobConfigurationManager;

/**
 * The job settings given at start.
 */
public class JobConfigurationManagerImpl implements JobConfigurationManager {

	/**
	 * Set once in the constructor, and any long value, zero or negative included, is kept as
	 * given.
	 */
	private final long maximumMalformedRecords;

	public JobConfigurationManagerImpl(long maximumMalformedRecords) {
		this.maximumMalformedRecords = maximumMalformedRecords;
	}

	@Override
	public long getMaximumMalformedRecords() {
		return maximumMalformedRecords;
	}
}
