package com.pb.spectrum.api.fileserver;

/**
 * A file or folder found by a file server.
 */
public class DirectoryItem {

	private String name;
	private String path;
	private boolean directory;
	private long size;
	private long lastModified;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The folder's path as it was asked for, followed by the name.
	 */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isDirectory() {
		return directory;
	}

	public void setDirectory(boolean directory) {
		this.directory = directory;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	/**
	 * The time of the last change, in milliseconds since 1970.
	 */
	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}
}
