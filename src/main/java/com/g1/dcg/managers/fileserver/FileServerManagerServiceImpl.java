/*
 * Backs the file server web service with injected configuration and file browser managers, which
 * must be set through the setters before any call. Directory listing first resolves the connection
 * name: the default connection is matched by name, and any other name is looked up, with null
 * meaning unknown. For the default connection only, the directory path may be rewritten against
 * local root directories when mounts are enabled. Every public method wraps any exception in
 * FileServerManagerServiceException.
 */
package com.g1.dcg.managers.fileserver;

import com.g1.dcg.manager.Manager;
import com.g1.dcg.managers.common.FileServerManagerServiceException;
import com.pb.spectrum.api.fileserver.DirectoryItem;
import com.pb.spectrum.common.NodeType;
import com.pb.spectrum.platform.server.config.api.fileserver.FileServerConnection;
import com.pb.spectrum.platform.server.config.api.fileserver.FileServerConnectionNotFoundException;
import com.pb.spectrum.platform.server.config.api.system.LocalSystemConfigurationException;
import com.pb.spectrum.platform.server.config.api.system.LocalSystemConfigurationProvider;
import com.pb.spectrum.platform.server.config.api.system.RootDirectory;
import com.pb.spectrum.platform.server.config.core.filebrowser.FileBrowserConfigurationManager;
import com.pb.spectrum.platform.server.config.core.fileserver.FileServerConfigurationManager;
import com.pb.spectrum.platform.server.runtime.api.fileserver.FileServerRuntimeProvider;

import java.util.List;

import javax.jws.WebService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Manager
@WebService(serviceName="FileServerManagerService", portName="FileServerManagerServicePortType", endpointInterface="com.g1.dcg.managers.fileserver.FileServerManagerService")
public class FileServerManagerServiceImpl implements FileServerManagerService {

    /**
     * Shared by all instances; used only for trace and debug output.
     */
    private static final Logger logger = LoggerFactory.getLogger(FileServerManagerServiceImpl.class);

    /**
     * Used for every connection lookup, both the default connection and lookups by name.
     */
    private FileServerConfigurationManager fileServerConfigurationManager;
    /**
     * Performs the actual directory listing once a connection URL and a path are known.
     */
    private FileBrowserConfigurationManager fileBrowserConfigurationManager;
    private FileServerRuntimeProvider fileServerRuntimeProvider;
    /**
     * Supplies the mounts flag and the root directories used by findMappedPath.
     */
    private LocalSystemConfigurationProvider localSystemConfigurationProvider;

    //------------------------------------------
    // Setters
    //------------------------------------------

    public void setFileServerConfigurationManager(final FileServerConfigurationManager mgr) {
        this.fileServerConfigurationManager = mgr;
    }

    public void setFileBrowserConfigurationManager(final FileBrowserConfigurationManager fileBrowserConfigurationManager) {
        this.fileBrowserConfigurationManager = fileBrowserConfigurationManager;
    }

    public void setFileServerRuntimeProvider(final FileServerRuntimeProvider runtimeProvider) {
        this.fileServerRuntimeProvider = runtimeProvider;
    }

    public void setLocalSystemConfigurationProvider(final LocalSystemConfigurationProvider localSystemConfigurationProvider) {
        this.localSystemConfigurationProvider = localSystemConfigurationProvider;
    }

    // FileServerManagerService implementation

    @Override
    public List<FileServerConnection> listFileServerConnections() throws FileServerManagerServiceException {
        logger.trace("getFileServerConnections");
        try {
            final List<FileServerConnection> fileServerConnections =
                this.fileServerConfigurationManager.getAllFileServerConnections();
            logger.trace("getFileServerConnections result={}", fileServerConnections);
            return fileServerConnections;
        } catch (final Exception e) {
            // Catching Exception also wraps unchecked failures, so SOAP callers see a single
            // checked fault type.
            throw new FileServerManagerServiceException(e);
        }
    }

    //------------------------------------------
    // Private methods
    //------------------------------------------

    private FileServerConnection getFileServerConnection(final String name) {
        // Returns null both when the manager returns null and when it throws
        // FileServerConnectionNotFoundException, so callers only need to check for null.
        try {
            final FileServerConnection connection = this.fileServerConfigurationManager.getFileServerConnection(name);
            if (connection == null) {
                logger.debug("No connection with name {} found", name);
            }
            return connection;
        } catch (final FileServerConnectionNotFoundException e) {
            return null;
        }
    }

    @Override
    public FileServerConnection getDefaultFileServerConnection() throws FileServerManagerServiceException {
        try {
            return this.fileServerConfigurationManager.getDefaultConnection();
        } catch (final Exception e) {
            throw new FileServerManagerServiceException(e);
        }
    }

    @Override
    public List<DirectoryItem> findDirectoryItems(
            final String connectionName, final String dirName, final String filenamePattern)
            throws FileServerManagerServiceException {
        try {
            String path = dirName;
            final FileServerConnection connection;
            // The default connection is fetched again on every call rather than cached. A failure
            // here is wrapped by the catch below.
            final FileServerConnection defaultConnection = this.getDefaultFileServerConnection();
            // Only a name equal to the default connection's name gets path mapping. Any other
            // name, null included, goes through the named lookup with the path unchanged.
            if (defaultConnection.getName().equals(connectionName)) {
                connection = defaultConnection;
                path = findMappedPath(dirName);
            } else {
                connection = this.getFileServerConnection(connectionName);
            }

            // An unknown name becomes an IllegalArgumentException, which the catch below turns
            // into FileServerManagerServiceException.
            if (connection == null) {
                throw new IllegalArgumentException("Unknown connection name");
            }

            return this.fileBrowserConfigurationManager.findDirectoryItems(
                    NodeType.Runtime, connection.getUrl(), path, filenamePattern, true);
        } catch (final Exception e) {
            throw new FileServerManagerServiceException(e);
        }
    }

    /**
     * Mounts enabled: normalizes backslashes, and the first root directory whose normalized path
     * is a prefix wins. If that root path ends in "/", the prefix is replaced by the root name
     * plus "/". Example: root "C:\data\" named Data and dirName "C:\data\in\a" give "Data/in/a". A
     * root "/mnt/x" without a trailing slash keeps its own path, so only the slash conversion
     * applies.
     */
    private String findMappedPath(final String dirName) throws LocalSystemConfigurationException {
        if (this.localSystemConfigurationProvider.isMountsEnabled()) {
            final String newDirName = dirName.replace('\\', '/');
            final List<RootDirectory> directories =
                this.localSystemConfigurationProvider.getLocalSystemRootDirectories();
            for (final RootDirectory rootDirectory : directories) {
                final String rootDirPath =
                    rootDirectory.getPath().replace('\\', '/');
                if (newDirName.startsWith(rootDirPath)) {
                    String newPath = rootDirPath;
                    if (rootDirPath.endsWith("/")) {
                        newPath = rootDirectory.getName() + "/";
                    }
                    // literal prefix replacement; the root path is not a regex
                    return newPath + newDirName.substring(rootDirPath.length());
                }
            }
            // No root directory matched, so the original dirName is returned with any backslashes
            // kept.
            return dirName;
        } else {
            // With mounts disabled, the path is passed through untouched.
            return dirName;
        }
    }

    @Override
    public List<DirectoryItem> administrativeFindDirectoryItems(
            final String connectionName, final String dirName)
            throws FileServerManagerServiceException {
        try {
            final FileServerConnection connection;
            final FileServerConnection defaultConnection = this.getDefaultFileServerConnection();
            // Resolves the connection name the same way as findDirectoryItems, but never calls
            // findMappedPath, so dirName reaches the browser as given.
            if (defaultConnection.getName().equals(connectionName)) {
                connection = defaultConnection;
            } else {
                connection = this.getFileServerConnection(connectionName);
            }

            if (connection == null) {
                throw new IllegalArgumentException("Unknown connection name");
            }

            return this.fileBrowserConfigurationManager.findDirectoryItems(
                    NodeType.Runtime, connection.getUrl(), dirName, "*", true);
        } catch (final Exception e) {
            throw new FileServerManagerServiceException(e);
        }
    }
}
