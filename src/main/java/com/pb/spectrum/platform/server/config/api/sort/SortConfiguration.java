package com.pb.spectrum.platform.server.config.api.sort;

/**
 * How sorts run: how many records a sort holds in memory before it spills to temporary files, and
 * the folder for those files.
 */
public class SortConfiguration {

	private int inMemoryRecordLimit;
	private String tempDirectory;

	public int getInMemoryRecordLimit() {
		return inMemoryRecordLimit;
	}

	public void setInMemoryRecordLimit(int inMemoryRecordLimit) {
		this.inMemoryRecordLimit = inMemoryRecordLimit;
	}

	public String getTempDirectory() {
		return tempDirectory;
	}

	public void setTempDirectory(String tempDirectory) {
		this.tempDirectory = tempDirectory;
	}
}
