package com.pb.spectrum.platform.server.config.core.versioning;

import com.pb.spectrum.platform.server.config.api.dataflow.DataflowConfigurationException;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;
import com.pb.spectrum.platform.server.config.api.flow.EntityType;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowConfigurationException;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowVersionDefinition;
import com.pb.spectrum.platform.server.config.api.versioning.Version;

import java.util.List;

/**
 * The saved versions of dataflows and process flows. A version is found by its id; an unknown id
 * is an IllegalArgumentException.
 */
public interface VersionConfigurationManager {

	Version getVersion(String versionId);

	/**
	 * Saves the dataflow as its newest version, under the version name (by default its number) and
	 * with the comment; a dataflow not stored yet is added.
	 *
	 * @return the new version's id
	 */
	String commit(DataflowVersionDefinition dataflow, String versionName, String comment) throws DataflowConfigurationException;

	/**
	 * Saves the process flow as its newest version, as {@link #commit(DataflowVersionDefinition, String, String)}.
	 */
	String commit(ProcessFlowVersionDefinition processFlow, String versionName, String comment) throws ProcessFlowConfigurationException;

	void update(String versionId, String versionName, String comment);

	/**
	 * The versions of the flow, oldest first.
	 */
	List<VersionHistory> getVersionHistory(String entityId, EntityType entityType);

	/**
	 * Removes a version that is neither the current nor the exposed one of its flow.
	 */
	void removeVersion(String versionId);
}
