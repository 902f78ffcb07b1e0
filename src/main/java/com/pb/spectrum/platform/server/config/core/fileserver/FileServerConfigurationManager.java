/*
 * Lookups of file server connections, all of them, the default one, or one by name; an unknown
 * name is reported by FileServerConnectionNotFoundException.
 */
package com.pb.spectrum.platform.server.config.core.fileserver;

import com.pb.spectrum.platform.server.config.api.fileserver.FileServerConnection;
import com.pb.spectrum.platform.server.config.api.fileserver.FileServerConnectionNotFoundException;

import java.util.List;

/**
 * The file server connections, one of them the default.
 */
public interface FileServerConfigurationManager {

	List<FileServerConnection> getAllFileServerConnections();

	FileServerConnection getDefaultConnection();

	FileServerConnection getFileServerConnection(String name) throws FileServerConnectionNotFoundException;
}
