/*
 * Persists a named link to a file server's URL; the store reads and writes it through its plain
 * getters and setters.
 */
package com.pb.spectrum.platform.server.config.api.fileserver;

import com.pb.spectrum.api.persistence.Id;
import com.pb.spectrum.api.persistence.NodeEntity;
import com.pb.spectrum.api.persistence.Property;

/**
 * A named connection to a file server, reached at its URL.
 */
@NodeEntity(name = "FileServerConnection")
public class FileServerConnection {

	/**
	 * The name is the key of the stored entity.
	 */
	@Id
	private String name;

	@Property
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
