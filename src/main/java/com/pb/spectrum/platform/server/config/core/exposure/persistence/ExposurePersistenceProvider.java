package com.pb.spectrum.platform.server.config.core.exposure.persistence;

/**
 * Keeps which version of each flow is exposed: at most one a flow, the target of the flow node's
 * {@code exposed} edge.
 *
 * @param <T> the version type of the flows kept
 */
public interface ExposurePersistenceProvider<T> {

	/**
	 * Makes the stored version the exposed one of its flow, in place of any other.
	 */
	void exposeVersion(T version);

	/**
	 * The exposed version of the flow of that id, or null when none is.
	 */
	T loadExposed(String flowId);

	/**
	 * Leaves the flow of that id with no exposed version.
	 */
	void unexpose(String flowId);
}
