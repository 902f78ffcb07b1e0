/*
 * Adds to the extended provider the operations that look up, create, update and delete root
 * directories, and a flag that turns mounts on or off; every operation except the flag can fail
 * with LocalSystemConfigurationException.
 */
package com.pb.spectrum.platform.server.config.core.system;

import com.pb.spectrum.platform.server.config.api.system.LocalSystemConfigurationException;
import com.pb.spectrum.platform.server.config.api.system.LocalSystemConfigurationProvider;
import com.pb.spectrum.platform.server.config.api.system.RootDirectory;

import java.util.List;

public interface LocalSystemConfigurationManager extends
		LocalSystemConfigurationProvider {

	RootDirectory getLocalSystemRootDirectory(String name) throws LocalSystemConfigurationException;

	void createLocalSystemRootDirectory(RootDirectory rootDirectory) throws LocalSystemConfigurationException;

	void updateLocalSystemRootDirectory(RootDirectory directory) throws LocalSystemConfigurationException;

	/**
	 * Deletes by persistent id, while the bulk delete below takes directory names.
	 */
	void deleteLocalSystemRootDirectoryById(String id) throws LocalSystemConfigurationException;
	
	void deleteLocalSystemRootDirectories(List<String> names) throws LocalSystemConfigurationException;

	void setMountsEnabled(boolean enabled);

}
