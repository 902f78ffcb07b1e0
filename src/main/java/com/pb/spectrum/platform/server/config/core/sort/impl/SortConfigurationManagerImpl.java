/*
 * Keeps the record limit and temporary directory passed to its constructor, and copies them into a
 * SortConfiguration on request. The bounds come from two constants, not from the constructor.
 */
package com.pb.spectrum.platform.server.config.core.sort.impl;

import com.pb.spectrum.platform.server.config.api.sort.SortConfiguration;
import com.pb.spectrum.platform.server.config.core.sort.SortConfigurationBounds;
import com.pb.spectrum.platform.server.config.core.sort.SortConfigurationManager;

/**
 * The system sort settings given at start; each call returns new objects.
 */
public class SortConfigurationManagerImpl implements SortConfigurationManager {

	/**
	 * A limit of at least one record.
	 */
	private static final int MIN_IN_MEMORY_RECORD_LIMIT = 1;
	/**
	 * The upper bound is the largest int, so only the int range itself limits the value.
	 */
	private static final int MAX_IN_MEMORY_RECORD_LIMIT = Integer.MAX_VALUE;

	private final int inMemoryRecordLimit;
	private final String tempDirectory;

	/**
	 * Both values are stored exactly as given.
	 */
	public SortConfigurationManagerImpl(int inMemoryRecordLimit, String tempDirectory) {
		this.inMemoryRecordLimit = inMemoryRecordLimit;
		this.tempDirectory = tempDirectory;
	}

	@Override
	public SortConfiguration getSystemSortConfiguration() {
		// A new object is built each time, so a caller that changes it through its setters does
		// not affect later callers.
		SortConfiguration configuration = new SortConfiguration();
		configuration.setInMemoryRecordLimit(inMemoryRecordLimit);
		configuration.setTempDirectory(tempDirectory);
		return configuration;
	}

	@Override
	public SortConfigurationBounds getSystemSortConfigurationBounds() {
		SortConfigurationBounds bounds = new SortConfigurationBounds();
		bounds.setMinInMemoryRecordLimit(MIN_IN_MEMORY_RECORD_LIMIT);
		bounds.setMaxInMemoryRecordLimit(MAX_IN_MEMORY_RECORD_LIMIT);
		return bounds;
	}
}
