package com.pb.spectrum.platform.server.config.core.filebrowser;

import com.pb.spectrum.api.fileserver.DirectoryItem;
import com.pb.spectrum.common.NodeType;
import com.pb.spectrum.platform.server.config.api.system.RootDirectory;
import com.pb.spectrum.platform.server.runtime.api.system.InMemoryLocalSystemRuntimeProvider;

import java.io.IOException;
import java.net.URI;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the file server: lists a folder of the local file system, the path resolved against
 * the connection's file URL. With mounts on, a path that starts with a root directory's name
 * stands for that root's folder.
 */
public class LocalFileBrowserConfigurationManager implements FileBrowserConfigurationManager {

	private InMemoryLocalSystemRuntimeProvider localSystemRuntimeProvider;

	public void setLocalSystemRuntimeProvider(InMemoryLocalSystemRuntimeProvider localSystemRuntimeProvider) {
		this.localSystemRuntimeProvider = localSystemRuntimeProvider;
	}

	@Override
	public List<DirectoryItem> findDirectoryItems(NodeType nodeType, String url, String path, String pattern,
			boolean includeDirectories) throws IOException {
		Path folder = Paths.get(URI.create(url)).resolve(resolveRoot(path));
		PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:" + pattern);
		String prefix = path.endsWith("/") || path.endsWith("\\") ? path : path + "/";
		List<DirectoryItem> items = new ArrayList<>();
		try (DirectoryStream<Path> entries = Files.newDirectoryStream(folder)) {
			for (Path entry : entries) {
				boolean directory = Files.isDirectory(entry);
				if (directory ? includeDirectories : matcher.matches(entry.getFileName())) {
					DirectoryItem item = new DirectoryItem();
					item.setName(entry.getFileName().toString());
					item.setPath(prefix + item.getName());
					item.setDirectory(directory);
					item.setSize(directory ? 0 : Files.size(entry));
					item.setLastModified(Files.getLastModifiedTime(entry).toMillis());
					items.add(item);
				}
			}
		}
		items.sort(Comparator.comparing(DirectoryItem::getName));
		return items;
	}

	private String resolveRoot(String path) {
		if (localSystemRuntimeProvider.isMountsEnabled()) {
			for (RootDirectory root : localSystemRuntimeProvider.getMountedDirectories()) {
				String name = root.getName();
				if (path.equals(name) || path.startsWith(name + "/")) {
					return root.getPath() + path.substring(name.length());
				}
			}
		}
		return path;
	}
}
