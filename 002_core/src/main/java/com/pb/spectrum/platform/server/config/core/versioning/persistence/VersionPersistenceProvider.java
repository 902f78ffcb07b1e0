package com.pb.spectrum.platform.server.config.core.versioning.persistence;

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
}
