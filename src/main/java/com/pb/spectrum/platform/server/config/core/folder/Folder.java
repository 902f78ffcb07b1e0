package com.pb.spectrum.platform.server.config.core.folder;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the folder tree: its id, name, the id of its parent (none for a root folder) and its
 * child folders. It names its parent only by id, so the tree carries no cycle.
 */
public class Folder {

	private String id;
	private String name;
	private String parentId;
	private List<Folder> children = new ArrayList<>();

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

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public List<Folder> getChildren() {
		return children;
	}

	public void setChildren(List<Folder> children) {
		this.children = children;
	}
}
