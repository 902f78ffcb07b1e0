/*
 * Exposes folder operations as a web service by passing each call unchanged to an injected
 * FolderConfigurationManager, which must be set through the setter before any call. Every method
 * catches any Exception, unchecked ones included, and rethrows it wrapped in
 * FolderManagerServiceException, so callers see a single checked failure type. Return values are
 * passed back as the manager produced them.
 */
package com.g1.dcg.managers.folder;

import com.g1.dcg.manager.Manager;
import com.g1.dcg.managers.common.FolderManagerServiceException;
import com.pb.spectrum.platform.server.config.core.folder.Folder;
import com.pb.spectrum.platform.server.config.core.folder.FolderConfigurationManager;

import java.util.List;

import javax.jws.WebService;

@Manager
@WebService(serviceName = "FolderManagerService", portName = "FolderManagerServicePortType",
endpointInterface = "com.g1.dcg.managers.folder.FolderManagerService")
public class FolderManagerServiceImpl implements FolderManagerService {

    /**
     * The single collaborator shared by every operation. It stays null until
     * setFolderConfigurationManager runs.
     */
    private FolderConfigurationManager folderConfigurationManager;

    /**
     * Sets the configuration manager for folders
     * @param folderConfigurationMgr
     *    Configuration manager
     */
    public void setFolderConfigurationManager(final
            FolderConfigurationManager folderConfigurationMgr) {
        this.folderConfigurationManager = folderConfigurationMgr;
    }

    @Override
    public void addFolder(final String parentId, final Folder folder)
                throws FolderManagerServiceException {
        try {
            // No argument checks happen here. The manager decides what to do with a null or
            // unknown parentId or folder.
            this.folderConfigurationManager.addFolder(parentId, folder);
        } catch (final Exception e) {
            throw new FolderManagerServiceException(e);
        }
    }

    @Override
    public void renameFolder(final String folderID, final String newName)
                throws FolderManagerServiceException {
        try {
            // Renaming and moving act on the folder ID, so the name is not used to find the
            // folder.
            this.folderConfigurationManager.renameFolder(folderID, newName);
        } catch (final Exception e) {
            throw new FolderManagerServiceException(e);
        }
    }

    @Override
    public void moveFolder(final String folderID, final String parentId)
                throws FolderManagerServiceException {
        try {
            this.folderConfigurationManager.moveFolder(folderID, parentId);
        } catch (final Exception e) {
            throw new FolderManagerServiceException(e);
        }
    }

    @Override
    public void deleteFolder(final String folderID)
                throws FolderManagerServiceException {
        try {
            // A failed delete surfaces only as the wrapped exception; nothing is returned.
            this.folderConfigurationManager.deleteFolder(folderID);
        } catch (final Exception e) {
            throw new FolderManagerServiceException(e);
        }
    }

    @Override
    public List<Folder> getRootFolders() throws FolderManagerServiceException {
        try {
            // The manager's list is returned directly, without being copied or filtered here.
            return this.folderConfigurationManager.getRootFolders();
        } catch (final Exception e) {
            throw new FolderManagerServiceException(e);
        }
    }
}
