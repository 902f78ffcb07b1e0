package com.pb.spectrum.platform.server.config.core.versioning.persistence;

import java.util.List;

/**
 * Reads the stored versions of flows: the {@code platform_Version} nodes their flow nodes reach
 * by {@code version} edges.
 *
 * @param <T> the version type of the flows kept
 */
public interface VersionPersistenceProvider<T> {

	/**
	 * The version of that id, or null when there is none.
	 */
	T loadVersion(String versionId);

	/**
	 * The versions of the flow of that id, oldest first; none when there is no such flow.
	 */
	List<T> listVersions(String flowId);

	/**
	 * The newest version of the flow of that id, or null when there is none.
	 */
	T loadCurrent(String flowId);

	boolean isVersionExposed(String versionId);

	/**
	 * Stores the changed name and comment of a stored version.
	 */
	void updateVersion(T version);

	void removeVersion(String versionId);
}
