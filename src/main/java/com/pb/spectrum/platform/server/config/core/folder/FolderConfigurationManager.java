package com.pb.spectrum.platform.server.config.core.folder;

import java.util.List;

/**
 * Manages a tree of folders by id. A folder with no parent id is a root folder.
 */
public interface FolderConfigurationManager {

	void addFolder(String parentId, Folder folder);

	void renameFolder(String id, String name);

	void moveFolder(String id, String parentId);

	/**
	 * Deletes the folder with all the folders under it.
	 */
	void deleteFolder(String id);

	List<Folder> getRootFolders();
}
