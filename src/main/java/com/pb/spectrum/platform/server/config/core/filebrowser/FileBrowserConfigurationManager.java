package com.pb.spectrum.platform.server.config.core.filebrowser;

import com.pb.spectrum.api.fileserver.DirectoryItem;
import com.pb.spectrum.common.NodeType;

import java.io.IOException;
import java.util.List;

/**
 * Lists folders of a file server.
 */
public interface FileBrowserConfigurationManager {

	/**
	 * The files in the folder at the path, on the file server at the URL, whose names match the
	 * glob pattern; with includeDirectories, its subfolders as well, whatever their names.
	 */
	List<DirectoryItem> findDirectoryItems(NodeType nodeType, String url, String path, String pattern,
			boolean includeDirectories) throws IOException;
}
