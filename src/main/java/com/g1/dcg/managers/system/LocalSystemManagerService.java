package com.g1.dcg.managers.system;

import com.g1.dcg.managers.common.LocalSystemManagerServiceException;
import com.pb.spectrum.platform.server.config.api.system.RootDirectory;

import java.util.List;

import javax.jws.WebService;

/**
 * Root directories come back without mounts applied, so callers see only the directories this
 * server owns. The mount switch applies only to this server.
 */
@WebService
public interface LocalSystemManagerService {

	/**
	 * Get the root directories for this server without the mounts applied.
	 * 
	 * @return The list of root directories that are defined on this server and owned by this server. No
	 * 	mounted directories.
	 */
	public List<RootDirectory> getLocalSystemRootDirectories() throws LocalSystemManagerServiceException;

	/**
	 * Are mounts enabled on this server?
	 * 
	 * @return TRUE if this system has mounts enabled.
	 */
	public boolean isMountsEnabled() throws LocalSystemManagerServiceException;
	
	/**
	 * Switch on or off mounts for this server.
	 * 
	 * @param enabled TRUE to enable mounts, FALSE to disable them
	 * @throws LocalSystemManagerServiceException thrown on any problem configuring the mounts
	 * 	enabled on this machine.
	 */
	public void setMountsEnabled(boolean enabled) throws LocalSystemManagerServiceException;
		
}
