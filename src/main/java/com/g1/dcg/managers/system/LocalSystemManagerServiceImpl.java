package com.g1.dcg.managers.system;

import com.g1.dcg.manager.Manager;
import com.g1.dcg.managers.common.LocalSystemManagerServiceException;
import com.pb.spectrum.platform.server.config.api.system.RootDirectory;
import com.pb.spectrum.platform.server.config.core.system.LocalSystemConfigurationManager;

import java.util.List;

import javax.jws.WebService;

/**
 * The purpose of this service is to be able to work with the local system configuration and determine the
 * list of root directories that are applicable only to this system, and whether mounts are enabled.
 *
 */
@Manager
@WebService(serviceName = "LocalSystemManagerService", portName = "LocalSystemManagerServicePortType", endpointInterface = "com.g1.dcg.managers.system.LocalSystemManagerService")
public class LocalSystemManagerServiceImpl implements LocalSystemManagerService {
	
	/**
	 * This is injected through the setter. Every method dereferences it inside a try, so a missing
	 * value surfaces as a wrapped exception rather than a raw NullPointerException.
	 */
	private LocalSystemConfigurationManager localSystemConfigurationManager;
	
	/**
	 * Property setter for the local system configuration manager.
	 * 
	 * @param localSystemConfigurationManager The local system configuration manager
	 */
	public void setLocalSystemConfigurationManager(LocalSystemConfigurationManager localSystemConfigurationManager) {
		this.localSystemConfigurationManager = localSystemConfigurationManager;
	}

	/**
	 * Get the root directories for this server without the mounts applied.
	 * 
	 * @return The list of root directories that are defined on this server and owned by this server. No
	 * 	mounted directories.
	 */
	@Override
	public List<RootDirectory> getLocalSystemRootDirectories() throws LocalSystemManagerServiceException {
		
		// Any exception from the manager, including runtime ones, is wrapped in
		// LocalSystemManagerServiceException so that the web-service fault stays the declared
		// type.
		try {
			return localSystemConfigurationManager.getLocalSystemRootDirectories();
		}
		catch (Exception e) {
			throw new LocalSystemManagerServiceException(e);
		}
	}

	/**
	 * Are mounts enabled?
	 * 
	 * @return TRUE if this system has mounts enabled
	 */
	@Override
	public boolean isMountsEnabled() throws LocalSystemManagerServiceException {
		
		try {
			return localSystemConfigurationManager.isMountsEnabled();
		}
		catch(Exception e) {
			throw new LocalSystemManagerServiceException(e);
		}
	}

	/**
	 * Turn on or off mounts for this instance
	 * 
	 * @param enabled TRUE to enable mounts, FALSE to disable them
	 * @throws LocalSystemManagerServiceException
	 */
	@Override
	public void setMountsEnabled(boolean enabled) throws LocalSystemManagerServiceException {

		try {
			// No check is made here. The flag goes straight to the manager, and any failure comes
			// back wrapped like the other calls.
			localSystemConfigurationManager.setMountsEnabled(enabled);
		}
		catch(Exception e) {
			throw new LocalSystemManagerServiceException(e);
		}
	}

}
