package com.pb.spectrum.platform.server.config.core.dataflow;

import com.pb.spectrum.platform.server.common.validation.ValidationResults;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowConfigurationException;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;

import com.pb.spectrum.platform.server.config.core.flow.FlowDescriptor;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Stores dataflow definitions by name, each save as a new version, and exports, imports, checks
 * out, validates and exposes them. A dataflow's id is its name.
 */
public interface DataflowConfigurationManager {

	/**
	 * The XML export of the dataflow version of that id.
	 */
	String exportDataflowByVersionId(String versionId) throws DataflowConfigurationException;

	/**
	 * The XML export of the dataflow's current version.
	 */
	String exportDataflowByID(String dataflowId) throws DataflowConfigurationException;

	/**
	 * The definition as XML export; its root carries the schema version.
	 */
	String exportDataflow(DataflowVersionDefinition dataflow) throws DataflowConfigurationException;

	/**
	 * Stores the dataflow that the XML export holds. A dataflow of the same name is replaced by it
	 * when updateIfExists is set, else the import is refused.
	 */
	DataflowVersionDefinition importDataflow(String dataflowXml, boolean updateIfExists) throws DataflowConfigurationException;

	boolean dataflowExists(String dataflowName);

	/**
	 * Stores a new dataflow; refused when one of that name exists.
	 */
	void addDataflow(DataflowVersionDefinition dataflow) throws DataflowConfigurationException;

	void deleteDataflow(String dataflowName) throws DataflowConfigurationException;

	/**
	 * The dataflow's current version, or null when there is no dataflow of that name.
	 */
	DataflowVersionDefinition getDataflow(String dataflowName);

	/**
	 * The template of that name: one of the exported dataflows in the templates folder.
	 */
	DataflowVersionDefinition getTemplate(String templateName) throws DataflowConfigurationException;

	Iterable<DataflowVersionDefinition> getAllTemplates() throws DataflowConfigurationException;

	/**
	 * Marks the dataflow taken by the signed-in user; refused while another user has it.
	 */
	DataflowVersionDefinition checkOut(String dataflowName) throws DataflowConfigurationException;

	/**
	 * Releases the dataflow the signed-in user has checked out.
	 */
	void checkIn(String dataflowName) throws DataflowConfigurationException;

	/**
	 * Saves the definition as a new version of its dataflow; refused while another user has it
	 * checked out.
	 */
	void updateDataflow(DataflowVersionDefinition dataflow) throws DataflowConfigurationException;

	/**
	 * Checks what the definition's structure implies: each stage runs a deployed stage or a
	 * dataflow, and each channel joins one port that sends to it and one that receives from it.
	 */
	ValidationResults validateDataflow(DataflowVersionDefinition dataflow);

	ValidationResults validateDataflow(String dataflowName) throws DataflowConfigurationException;

	List<DataflowDescriptor> listDataflows();

	/**
	 * Exposes the dataflow version of that id, if it validates, in place of any other version of
	 * its dataflow.
	 */
	ValidationResults expose(String versionId) throws DataflowConfigurationException;

	boolean isDataFlowExposed(String dataflowName);

	void unexpose(String dataflowName) throws DataflowConfigurationException;

	/**
	 * The names of the dataflows that run the stage (or dataflow) of that name.
	 *
	 * @param isDescriptor true when the stage is a view, false when it is a field
	 */
	Set<String> getConnectedDataflowsByStage(String stageName, boolean isDescriptor);

	/**
	 * Whether a published dataflow runs the stage (or dataflow) of that name.
	 */
	boolean isConnectedToDataflow(String stageName) throws DataflowConfigurationException;

	/**
	 * The dataflows that run the stage (or dataflow) of that name.
	 */
	Collection<DataflowDescriptor> listConnectedDataflowsByStage(String stageName);

	/**
	 * Unpublishes the dataflows that run the stage (or dataflow) of that name. When it requires
	 * check-out, one checked out by a user other than the signed-in one stays published.
	 *
	 * @return the dataflows that stay published; empty when all were unpublished
	 */
	Collection<? extends FlowDescriptor> unpublishConnectedDataflows(String stageName, boolean requiresCheckout);
}
