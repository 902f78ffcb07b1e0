package com.pb.spectrum.platform.server.config.core.processflow;

import com.pb.spectrum.platform.server.common.validation.ValidationResults;
import com.pb.spectrum.platform.server.config.api.dataflow.NotificationDefinition;
import com.pb.spectrum.platform.server.config.api.notification.Notification;
import com.pb.spectrum.platform.server.config.api.processflow.ActivityMetadata;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowConfigurationException;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowVersionDefinition;

import java.util.Collection;
import java.util.List;

/**
 * Stores process flows, whose activities run dataflows and stages. A process flow's id is its name.
 */
public interface ProcessFlowConfigurationManager {

	boolean processFlowExists(String processFlowId);

	/**
	 * Stores a new process flow as its first version.
	 */
	void addDefinition(ProcessFlowVersionDefinition definition) throws ProcessFlowConfigurationException;

	/**
	 * Stores the definition as a new version of its process flow.
	 */
	void updateDefinition(ProcessFlowVersionDefinition definition) throws ProcessFlowConfigurationException;

	void deleteDefinition(String processFlowId) throws ProcessFlowConfigurationException;

	/**
	 * The current version of the process flow.
	 */
	ProcessFlowVersionDefinition getDefinition(String processFlowId) throws ProcessFlowConfigurationException;

	ValidationResults validateDefinition(ProcessFlowVersionDefinition definition);

	/**
	 * Writes the version as XML to a file of the exports folder.
	 *
	 * @return the file's path
	 */
	String exportProcessFlowByVersionId(String versionId) throws ProcessFlowConfigurationException;

	/**
	 * Writes the definition as XML to a file of the exports folder, named after the process flow;
	 * unless told to overwrite, a file already there is kept and another name is taken.
	 *
	 * @return the file's path
	 */
	String exportProcessFlow(ProcessFlowVersionDefinition definition, boolean overwrite) throws ProcessFlowConfigurationException;

	/**
	 * Reads an export, given as the path of its file or as its XML text, without storing it.
	 */
	ProcessFlowVersionDefinition importProcessFlow(String export) throws ProcessFlowConfigurationException;

	/**
	 * Checks the process flow out to the signed-in user and returns its current version.
	 */
	ProcessFlowVersionDefinition checkOut(String processFlowId) throws ProcessFlowConfigurationException;

	void checkIn(String processFlowId) throws ProcessFlowConfigurationException;

	Collection<ProcessFlowDescriptor> listAllDescriptors();

	/**
	 * Unpublishes the process flows whose activities run the dataflow or stage of that name.
	 *
	 * @return the ids of those that could not be unpublished; empty when all were
	 */
	Collection<String> unpublishConnectedProcessFlows(String name);

	/**
	 * Unpublishes the published process flows whose activities run the dataflow or stage of that
	 * name.
	 *
	 * @return those it unpublished
	 */
	List<ProcessFlowDescriptor> unpublishConnectedProcessFlowsReturnDescriptors(String name);

	/**
	 * The process flows whose activities run the dataflow or stage of that name.
	 */
	List<ProcessFlowDescriptor> listConnectedProcessFlows(String name) throws ProcessFlowConfigurationException;

	/**
	 * What an activity can run.
	 */
	Iterable<ActivityMetadata> getActivities();

	/**
	 * The notification as a run of a process flow would send it, its placeholders filled with their
	 * names.
	 */
	Notification previewNotification(NotificationDefinition definition) throws ProcessFlowConfigurationException;

	/**
	 * Publishes the version, if it is valid.
	 */
	ValidationResults expose(String versionId) throws ProcessFlowConfigurationException;

	void unexpose(String processFlowId) throws ProcessFlowConfigurationException;

	boolean isProcessFlowExposed(String processFlowId);
}
