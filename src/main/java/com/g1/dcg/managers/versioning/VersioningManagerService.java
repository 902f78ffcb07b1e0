package com.g1.dcg.managers.versioning;

import com.g1.dcg.managers.common.VersioningManagerServiceException;
import com.g1.dcg.managers.dataflow.DataflowDefinitionWS;
import com.g1.dcg.managers.processflow.ProcessFlowDefinitionWS;
import com.pb.spectrum.platform.server.config.core.versioning.VersionHistory;

import java.util.List;

import javax.jws.WebService;

/**
 * JAX-WS publishes each method as a web service operation, so renaming methods or changing
 * parameters changes the contract seen by clients. getVersionable returns the VersionableWS
 * interface, and the concrete dataflow or process flow class is marshalled through the XmlSeeAlso
 * list on that interface. Every operation reports failures as VersioningManagerServiceException.
 */
@WebService
public interface VersioningManagerService {

	/**
	 * Get a versionable object with the given entityId.
	 *
	 * @param entityId entityId of the versionable object to retrieve.
	 * @return the named versionable object.
	 */
	VersionableWS getVersionable(String entityId) throws VersioningManagerServiceException;

	/**
	 * Get a version with the given versionId.
	 *
	 * @param versionId versionId of the version to retrieve.
	 * @return the version object.
	 */
	VersionWS getVersion(String versionId) throws VersioningManagerServiceException;

	/**
	 * Commit a version of the dataflow with the given name and comment.
	 *
	 * @param versionDataflow dataflow to commit.
	 * @param versionName name for the version.
	 * @param comment comment for the version.
	 */
	String commitDataflow(DataflowDefinitionWS versionDataflow, String versionName, String comment) throws VersioningManagerServiceException;

	/**
	 * Commit a version of the process flow with the given name and comment.
	 *
	 * @param versionProcessFlow process flow to commit.
	 * @param versionName name for the version.
	 * @param comment comment for the version.
	 */
	String commitProcessFlow(ProcessFlowDefinitionWS versionProcessFlow, String versionName, String comment) throws VersioningManagerServiceException;

	/**
	 * Update the information about a specific version.
	 *
	 * @param versionId versionId of the version to update.
	 * @param versionName name for the version.
	 * @param comment comment for the version.
	 */
	void update(String versionId, String versionName, String comment) throws VersioningManagerServiceException;

	/**
	 * Get the version history for the entity with the given entityId and entityType.
	 * @param entityId the entityId to retrieve.
	 * @param entityType the entityType of the entityId to retrieve.
	 * @return a list of VersionHistory objects.
	 * @throws VersioningManagerServiceException
	 */
	List<VersionHistory> getVersionHistory(String entityId, String entityType) throws VersioningManagerServiceException;

	/**
	 * Remove the version with the given versionId.
	 *
	 * @param versionId versionId of the version to remove.
	 */
	void removeVersion(String versionId) throws VersioningManagerServiceException;
}
