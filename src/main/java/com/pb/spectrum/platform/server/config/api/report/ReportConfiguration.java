/*
 * A mutable holder of the system's report options. It is built whole by the six-argument
 * constructor, or field by field through setters after the empty one. The boolean getters use get
 * rather than is. Nothing is checked: the path, format and bitmask are kept as given.
 */
package com.pb.spectrum.platform.server.config.api.report;

/**
 * The system's report options: whether snapshots are kept, whether and where reports are
 * archived, and the default output format.
 */
public class ReportConfiguration {

	private boolean storeSnapshot;
	private boolean archiveReport;
	private boolean archiveOverwriteExisting;
	private String defaultOutputFormat;
	/**
	 * A bit set for the archive output file name template, kept as one int; this class gives no
	 * bit its meaning.
	 */
	private int archiveOutputFilenameTemplateBitmask;
	private String archivePath;

	/**
	 * Leaves every boolean false, the bitmask zero and both strings null until setters are called.
	 */
	public ReportConfiguration() {
	}

	/**
	 * The arguments are in field order; the three booleans sit side by side, so swapping two of
	 * them still compiles.
	 */
	public ReportConfiguration(boolean storeSnapshot, boolean archiveReport, boolean archiveOverwriteExisting,
			String defaultOutputFormat, int archiveOutputFilenameTemplateBitmask, String archivePath) {
		this.storeSnapshot = storeSnapshot;
		this.archiveReport = archiveReport;
		this.archiveOverwriteExisting = archiveOverwriteExisting;
		this.defaultOutputFormat = defaultOutputFormat;
		this.archiveOutputFilenameTemplateBitmask = archiveOutputFilenameTemplateBitmask;
		this.archivePath = archivePath;
	}

	public boolean getStoreSnapshot() {
		return storeSnapshot;
	}

	public void setStoreSnapshot(boolean storeSnapshot) {
		this.storeSnapshot = storeSnapshot;
	}

	public boolean getArchiveReport() {
		return archiveReport;
	}

	public void setArchiveReport(boolean archiveReport) {
		this.archiveReport = archiveReport;
	}

	public boolean getArchiveOverwriteExisting() {
		return archiveOverwriteExisting;
	}

	public void setArchiveOverwriteExisting(boolean archiveOverwriteExisting) {
		this.archiveOverwriteExisting = archiveOverwriteExisting;
	}

	public String getDefaultOutputFormat() {
		return defaultOutputFormat;
	}

	public void setDefaultOutputFormat(String defaultOutputFormat) {
		this.defaultOutputFormat = defaultOutputFormat;
	}

	public int getArchiveOutputFilenameTemplateBitmask() {
		return archiveOutputFilenameTemplateBitmask;
	}

	public void setArchiveOutputFilenameTemplateBitmask(int archiveOutputFilenameTemplateBitmask) {
		this.archiveOutputFilenameTemplateBitmask = archiveOutputFilenameTemplateBitmask;
	}

	public String getArchivePath() {
		return archivePath;
	}

	public void setArchivePath(String archivePath) {
		this.archivePath = archivePath;
	}
}
