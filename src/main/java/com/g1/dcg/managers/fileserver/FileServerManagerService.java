/*
 * SOAP contract for listing the configured file server connections, fetching the default one and
 * browsing directory items on a named connection, with every failure reported as
 * FileServerManagerServiceException.
 */
package com.g1.dcg.managers.fileserver;

import com.g1.dcg.managers.common.FileServerManagerServiceException;
import com.pb.spectrum.api.fileserver.DirectoryItem;
import com.pb.spectrum.platform.server.config.api.fileserver.FileServerConnection;

import java.util.List;

import javax.jws.WebService;

@WebService
public interface FileServerManagerService {

    List<FileServerConnection> listFileServerConnections()
            throws FileServerManagerServiceException;

    FileServerConnection getDefaultFileServerConnection()
            throws FileServerManagerServiceException;

    List<DirectoryItem> findDirectoryItems(
            String connectionName, String path, String filenamePattern)
            throws FileServerManagerServiceException;

    /**
     * Unlike findDirectoryItems, this takes no filename pattern. The implementation in this
     * document lists everything with "*" and does not remap the path.
     */
    List<DirectoryItem> administrativeFindDirectoryItems(
            String connectionName, String path)
            throws FileServerManagerServiceException;

}
