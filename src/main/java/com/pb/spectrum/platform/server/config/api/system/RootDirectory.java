package com.pb.spectrum.platform.server.config.api.system;

import com.pb.spectrum.api.persistence.Id;
import com.pb.spectrum.api.persistence.NodeEntity;
import com.pb.spectrum.api.persistence.Property;

/**
 * A folder of this server offered to users under a name of its own.
 */
@NodeEntity(name = "RootDirectory")
public class RootDirectory {

	@Id
	private String id;

	@Property
	private String name;

	@Property
	private String path;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
