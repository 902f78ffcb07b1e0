package com.g1.dcg.managers.dataflow;

import com.g1.dcg.managers.api.WebServiceMap;
import com.g1.dcg.managers.api.WebServiceQuery;
import com.g1.dcg.managers.common.DataflowManagerServiceException;
import com.pb.spectrum.platform.server.common.validation.ValidationResults;
import com.pb.spectrum.platform.server.runtime.api.dataflow.inspection.InspectionInfo;
import com.pb.spectrum.platform.server.runtime.api.dataflow.inspection.InspectionInputData;

import java.util.List;

import javax.jws.WebService;

/**
 * DataFlow Manager Service
 * 
 */
@WebService
public interface DataflowManagerService {

	/**
	 * Export a dataflow
	 *
	 * @param versionId
	 *            - The version id of a dataflow
	 *
	 * @return string containing xml
	 *
	 * @throws DataflowManagerServiceException
	 */
	public String exportDataflowByVersionId(String versionId) throws DataflowManagerServiceException;

	/**
	 * Export a dataflow
	 * 
	 * @param dataflowID
	 * 		- The Id of a dataflow
	 * 		
	 * @return string containing xml	
	 * 
	 * @throws DataflowManagerServiceException
	 */
	public String exportDataflowByID(String dataflowID) throws DataflowManagerServiceException;

	/**
	 * Export a dataflow
	 * 
	 * @param dataflow
	 *            - The complete Dataflow Definition
	 * 
	 * @return string containing xml
	 * 
	 * @throws DataflowManagerServiceException
	 */
	public String exportDataflow(DataflowDefinitionWS dataflow) throws DataflowManagerServiceException;

	/**
	 * Imports a dataflow
	 * 
	 * @param dataflowXML
	 *            the xml of the dataflow
	 */
	public DataflowDefinitionWS importDataflow(String dataflowXML, boolean updateIfExists)
			throws DataflowManagerServiceException;

	/**
	 * Returns true if dataflow with given name exists
	 * 
	 * @param dataflowName
	 *            the name of the dataflow
	 * 
	 * @return true if dataflow with given name exists
	 * @throws DataflowManagerServiceException
	 */
	public boolean dataflowExists(String dataflowName) throws DataflowManagerServiceException;

	/**
	 * Add a new dataflow
	 * 
	 * @param dataflow
	 *            - The Dataflow to Add
	 * 
	 * @throws DataflowManagerServiceException
	 */
	public void addDataflow(DataflowDefinitionWS dataflow) throws DataflowManagerServiceException;

	/**
	 * Deletes a dataflow
	 * 
	 * @param dataflowName
	 *            the name of the dataflow
	 * 
	 * @throws DataflowManagerServiceException
	 */
	public void deleteDataflow(String dataflowName) throws DataflowManagerServiceException;

	/**
	 * Get a dataflow in the system.
	 * 
	 * @param dataflowName
	 *            - The name of the dataflow to retrieve
	 * 
	 * @return The dataflowDefinitionWS of the retrieved dataflow
	 * 
	 * @throws DataflowManagerServiceException
	 */
	public DataflowDefinitionWS get(String dataflowName) throws DataflowManagerServiceException;

	/**
	 * returns a DataflowDefinition for the specified template
	 * 
	 * @param templateName
	 *            the template name
	 * 
	 * @return DataflowDefinition for the specified template
	 * @throws DataflowManagerServiceException
	 */
	public DataflowDefinitionWS getTemplate(String templateName) throws DataflowManagerServiceException;

	/**
	 * returns the descriptors for the all dataflow templates
	 * 
	 * @return the descriptors for the all dataflow templates
	 * @throws DataflowManagerServiceException
	 */
	public List<DataflowTemplateDescriptor> getTemplateDescriptors() throws DataflowManagerServiceException;

	/**
	 * returns a DataflowDescriptorWS for the specified dataflow
	 * 
	 * @param dataflowName
	 *            the name of the dataflow
	 * 
	 * @return a dataflowdescriptor for the specified dataflow
	 * @throws DataflowManagerServiceException
	 */
	public DataflowDescriptorWS getDescriptor(String dataflowName) throws DataflowManagerServiceException;

	/**
	 * returns a DataflowDescriptorWS from the XML string
	 * 
	 * @param dataflowXML
	 *            the XML string
	 * 
	 * @return a dataflowdescriptor for the match
	 * @throws DataflowManagerServiceException
	 */
	public DataflowDescriptorWS getImportDescriptor(String dataflowXML) throws DataflowManagerServiceException;

	/**
	 * Checks out the requested dataflow for editing.
	 * 
	 * @param dataflowName
	 *            - The name of the dataflow to retrieve
	 * 
	 * @return the DataflowDefinitionWS of the checked out dataflow
	 * 
	 * @throws DataflowManagerServiceException
	 */
	public DataflowDefinitionWS checkOut(String dataflowName) throws DataflowManagerServiceException;

	/**
	 * Checks in the dataflow
	 * 
	 * @param dataflowName
	 *            - The name of the dataflow to check in
	 * 
	 * @throws DataflowManagerServiceException
	 */
	public void checkIn(String dataflowName) throws DataflowManagerServiceException;

	/**
	 * Updates the content of the dataflow.
	 * 
	 * @param dataflow
	 *            - DataflowDefinitionWS object for the dataflow to be updated
	 * 
	 * @throws DataflowManagerServiceException
	 */
	public void update(DataflowDefinitionWS dataflow) throws DataflowManagerServiceException;

	/**
	 * Checks whether the stage is connected to any flow.
	 * 
	 * @param stageName
	 *            - The name of the stage to retrieve
	 * 
	 * @return true if the stage is connected to any flow; false otherwise
	 * 
	 * @throws DataflowManagerServiceException
	 */
	public boolean isConnectedToFlow(String stageName) throws DataflowManagerServiceException;

	/**
	 * Returns a list of flows connected to the dataflow.
	 * 
	 * @param dataflowName
	 *            - The name of the dataflow to retrieve
	 * 
	 * @return A list of flows connected to the dataflow
	 * 
	 * @throws DataflowManagerServiceException
	 */
	public List<FlowDescriptorWS> listConnectedFlows(String dataflowName) throws DataflowManagerServiceException;

	/**
	 * Unpublishes all flows connected to this dataflow
	 * 
	 * @param stageName
	 *            the name of the stage
	 * @return List of unpublished flows
	 * @throws DataflowManagerServiceException
	 */
	public List<FlowDescriptorWS> unpublishConnectedFlows(String stageName) throws DataflowManagerServiceException;

	/**
	 * Inspects the dataflow with the provided input for the inputMaps
	 * 
	 * @param dataflowDefinitionWS
	 *            - The data flow definition that needs to be inspected
	 * @param inspectionInputData
	 *            - Input maps for different producers
	 * @return inspection output
	 * @throws DataflowManagerServiceException
	 */
	public InspectionInfo inspectDataflow(DataflowDefinitionWS dataflowDefinitionWS,
			List<InspectionInputData> inspectionInputData) throws DataflowManagerServiceException;

	/**
	 * Starts the preview of a stage
	 * 
	 * @param stageName
	 *            - The Name of the Stage
	 * @param settings
	 *            - the Stage Settings
	 * @param options
	 *            - the options
	 * @param inputData
	 *            - the Input Data
	 * @return the output data
	 * @throws DataflowManagerServiceException
	 */
	public List<PreviewData> previewStage(String stageName, String settings, WebServiceMap options,
			List<PreviewData> inputData) throws DataflowManagerServiceException;

	/**
	 * Validates the provided dataflow.
	 * 
	 * @param dataflowName
	 *            - The name of the dataflow to validate
	 * 
	 * @return the validation results
	 * 
	 * @throws DataflowManagerServiceException
	 */
	public ValidationResults validateDataflow(String dataflowName) throws DataflowManagerServiceException;

	/**
	 * Validate provided dataflow definition
	 * 
	 * @param dataflow
	 *            - The Dataflow Definition to Validate
	 * 
	 * @throws DataflowManagerServiceException
	 */
	public ValidationResults validateDataflowDefinition(DataflowDefinitionWS dataflow)
			throws DataflowManagerServiceException;

	/**
	 * Gets a list of all DataflowDescriptorWS objects
	 * 
	 * @return A list of DataflowDescriptorWS objects
	 * 
	 * @throws DataflowManagerServiceException
	 */
	public List<DataflowDescriptorWS> getDataflowDescriptors() throws DataflowManagerServiceException;

	/**
	 * Returns a list of DataflowDescriptorWS for the provided query
	 * 
	 * @param query
	 *            to get dataflow descriptors for
	 * 
	 * @return List of DataflowDescriptorWS for query
	 * @throws DataflowManagerServiceException
	 */
	public List<DataflowDescriptorWS> listDataflowDescriptors(WebServiceQuery query)
			throws DataflowManagerServiceException;

	/**
	 * Exposes the provided dataflow and returns the results of the validation.
	 * 
	 * @param versionId
	 *            - The versionID of the dataflow to expose
	 * 
	 * @return A validation object containing the results of the validation
	 * 
	 * @throws DataflowManagerServiceException
	 */
	public ValidationResults exposeDataflow(String versionId) throws DataflowManagerServiceException;

	/**
	 * Returns true if the dataflow is exposed, false otherwise
	 * 
	 * @param dataflowName
	 *            - The name of the dataflow to test
	 * 
	 * @return - True if the dataflow is exposed, false otherwise
	 * 
	 * @throws DataflowManagerServiceException
	 */
	public boolean isEntityExposed(String dataflowName) throws DataflowManagerServiceException;

	/**
	 * Marks the dataflow as unexposed
	 * 
	 * @param dataflowName
	 *            - The name of the dataflow to unexpose
	 * 
	 * @throws DataflowManagerServiceException
	 */
	public void unExposeDataflow(String dataflowName) throws DataflowManagerServiceException;

}
