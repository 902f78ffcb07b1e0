/*
 * Mutable holder for the lowest and highest in-memory record limit, filled through setters; both
 * are zero until set.
 */
package com.pb.spectrum.platform.server.config.core.sort;

/**
 * The range a sort configuration's in-memory record limit may take.
 */
public class SortConfigurationBounds {

	/**
	 * SortConfigurationManagerImpl sets this to 1 and the maximum to Integer.MAX_VALUE.
	 */
	private int minInMemoryRecordLimit;
	private int maxInMemoryRecordLimit;

	public int getMinInMemoryRecordLimit() {
		return minInMemoryRecordLimit;
	}

	public void setMinInMemoryRecordLimit(int minInMemoryRecordLimit) {
		this.minInMemoryRecordLimit = minInMemoryRecordLimit;
	}

	public int getMaxInMemoryRecordLimit() {
		return maxInMemoryRecordLimit;
	}

	public void setMaxInMemoryRecordLimit(int maxInMemoryRecordLimit) {
		this.maxInMemoryRecordLimit = maxInMemoryRecordLimit;
	}
}
