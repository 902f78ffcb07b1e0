/*
 * SOAP contract for managing a folder tree: add a folder under a parent, rename it, move it to a
 * new parent, delete it by ID and list the root folders, with every failure reported as
 * FolderManagerServiceException.
 */
package com.g1.dcg.managers.folder;

import com.g1.dcg.managers.common.FolderManagerServiceException;
import com.pb.spectrum.platform.server.config.core.folder.Folder;

import java.util.List;

import javax.jws.WebService;

@WebService
public interface FolderManagerService {

    void addFolder(final String parentId, final Folder folder)
                throws FolderManagerServiceException;

    void renameFolder(final String folderID, final String newName)
                throws FolderManagerServiceException;

    void moveFolder(final String folderID, final String parentId)
                throws FolderManagerServiceException;

    void deleteFolder(final String folderID)
                throws FolderManagerServiceException;

    List<Folder> getRootFolders()
                throws FolderManagerServiceException;

}
