package com.g1.dcg.managers.dataflow;

import com.g1.cdq.util.XMLUtil;
import com.g1.cdq.util.xml.Unmarshaller;
import com.g1.dcg.manager.Manager;
import com.g1.dcg.managers.api.WebServiceMap;
import com.g1.dcg.managers.api.WebServiceQuery;
import com.g1.dcg.managers.common.DataflowManagerServiceException;
import com.g1.dcg.server.perfmon.Monitor;
import com.g1.dcg.server.perfmon.MonitorFactory;
import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.platform.server.common.data.DataMapUtil;
import com.pb.spectrum.platform.server.common.validation.ValidationException;
import com.pb.spectrum.platform.server.common.validation.ValidationResults;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;
import com.pb.spectrum.platform.server.config.api.dataflow.FlowConfigurationException;
import com.pb.spectrum.platform.server.config.core.dataflow.DataflowConfigurationManager;
import com.pb.spectrum.platform.server.config.core.dataflow.DataflowDefinitionUnmarshallerFactory;
import com.pb.spectrum.platform.server.config.core.dataflow.DataflowDescriptor;
import com.pb.spectrum.platform.server.config.core.dataflow.impl.ImportedDataflow;
import com.pb.spectrum.platform.server.config.core.flow.FlowConfigurationManager;
import com.pb.spectrum.platform.server.config.core.flow.FlowDescriptor;
import com.pb.spectrum.platform.server.runtime.api.dataflow.DataflowRuntimeProvider;
import com.pb.spectrum.platform.server.runtime.api.dataflow.inspection.DataMapEntry;
import com.pb.spectrum.platform.server.runtime.api.dataflow.inspection.DataflowInspection;
import com.pb.spectrum.platform.server.runtime.api.dataflow.inspection.InspectionInfo;
import com.pb.spectrum.platform.server.runtime.api.dataflow.inspection.InspectionInputData;
import com.pb.spectrum.platform.server.runtime.api.dataflow.inspection.ValueEntryConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.jws.WebService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * Web Service to support Dataflow management operations
 */
@Manager
@WebService(serviceName = "DataflowManagerService", portName = "DataflowManagerServicePortType", endpointInterface = "com.g1.dcg.managers.dataflow.DataflowManagerService")
public class DataflowManagerServiceImpl implements DataflowManagerService {
	/**
	 * The logger is registered under the interface name, so log configuration for this service
	 * must target DataflowManagerService rather than this Impl class.
	 */
	private static final Log log = LogFactory.getLog(DataflowManagerService.class);

	/**
	 * Format name handed to the runtime provider when a dataflow is inspected.
	 */
	public static final String XML = "xml";

	/**
	 * These collaborators are injected through the setters below and stay null until then. A call
	 * that reaches one before injection fails with a NullPointerException, which the catch blocks
	 * wrap in DataflowManagerServiceException like any other error.
	 */
	private DataflowRuntimeProvider dataflowRuntimeProvider;

	private DataflowConfigurationManager dataflowConfigManager;

	private FlowConfigurationManager flowConfigManager;

	private DataflowDefinitionUnmarshallerFactory unmarshallerFactory;

	private DataflowDefinitionConverter dataflowDefinitionConverter;

	private DataflowDescriptorConverter dataflowDescriptorConverter;

	/**
	 * This converter is created here rather than injected, so listConnectedFlows and
	 * unpublishConnectedFlows never depend on a setter having run.
	 */
	private FlowDescriptorConverter flowDescriptorConverter = new FlowDescriptorConverter();

	/**
	 * set DataflowConfigurationManager
	 * 
	 * @param configManager
	 *            a new value for dataflowConfigManager
	 */
	public void setDataflowConfigurationManager(DataflowConfigurationManager configManager) {
		dataflowConfigManager = configManager;

	}

	/**
	 * set DataflowRuntimeProvider
	 * 
	 * @param runtimeProvider
	 *            a new value for dataflowRuntimeProvider
	 */
	public void setDataflowRuntimeProvider(DataflowRuntimeProvider runtimeProvider) {
		dataflowRuntimeProvider = runtimeProvider;
	}

	/**
	 * set FlowConfigurationManager
	 * 
	 * @param configManager
	 *            a new value for flowConfigManager
	 */
	public void setFlowConfigurationManager(FlowConfigurationManager configManager) {
		flowConfigManager = configManager;
	}

	/**
	 * set DataflowDefinitionUnmarshallerFactory
	 * 
	 * @param unmarshallerFactory
	 *            a new value for unmarshallerFactory
	 */
	public void setUnmarshallerFactory(DataflowDefinitionUnmarshallerFactory unmarshallerFactory) {
		this.unmarshallerFactory = unmarshallerFactory;
	}

	/**
	 * sets the dataflowDefinitionConverter
	 * 
	 * @param dataflowDefinitionConverter
	 *            the new value for the dataflowDefinitionConverter
	 */
	public void setDataflowDefinitionConverter(DataflowDefinitionConverter dataflowDefinitionConverter) {
		this.dataflowDefinitionConverter = dataflowDefinitionConverter;
	}

	/**
	 * sets the dataflowDescriptorConverter
	 * 
	 * @param dataflowDescriptorConverter
	 *            the new value for the dataflowDescriptorConverter
	 */
	public void setDataflowDescriptorConverter(DataflowDescriptorConverter dataflowDescriptorConverter) {
		this.dataflowDescriptorConverter = dataflowDescriptorConverter;
	}

	/**
	 * Export a dataflow
	 *
	 * @param versionId
	 *            - The version id of a dataflow
	 *
	 * @return string containing xml of the entity
	 *
	 * @throws DataflowManagerServiceException
	 */
	@Override
	public String exportDataflowByVersionId(String versionId) throws DataflowManagerServiceException {
		try {
			// Every operation except isConnectedToFlow follows this pattern. Any Exception,
			// checked or runtime, becomes a DataflowManagerServiceException with the original as
			// its cause, so web service clients see a single fault type.
			return dataflowConfigManager.exportDataflowByVersionId(versionId);
		} catch (Exception e) {
			throw new DataflowManagerServiceException(e);
		}
	}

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
	@Override
	public String exportDataflowByID(String dataflowID) throws DataflowManagerServiceException {
		try {
			return dataflowConfigManager.exportDataflowByID(dataflowID);
		} catch (Exception e) {
			throw new DataflowManagerServiceException(e);
		}
	}

	/**
	 * Export a dataflow
	 * 
	 * @param dataflow
	 *            - The complete Dataflow Definition
	 * 
	 * @return string containing xml of the dataflow
	 * 
	 * @throws DataflowManagerServiceException
	 */
	@Override
	public String exportDataflow(DataflowDefinitionWS dataflow) throws DataflowManagerServiceException {
		try {
			// The web service form is converted to the platform definition before export, and a
			// conversion failure is wrapped in the same way as an export failure.
			DataflowVersionDefinition document = dataflowDefinitionConverter.convert(dataflow);
			return dataflowConfigManager.exportDataflow(document);
		} catch (Exception e) {
			throw new DataflowManagerServiceException(e);
		}
	}

	/**
	 * Imports a dataflow
	 * 
	 * @param dataflowXML
	 *            the xml of the dataflow
	 */
	@Override
	public DataflowDefinitionWS importDataflow(String dataflowXML, boolean updateIfExists)
			throws DataflowManagerServiceException {
		try {
			// updateIfExists is passed through unchanged. What happens when a dataflow of the same
			// name already exists is decided by the configuration manager.
			DataflowVersionDefinition document = dataflowConfigManager.importDataflow(dataflowXML, updateIfExists);
			return dataflowDefinitionConverter.convert(document);
		} catch (Exception e) {
			throw new DataflowManagerServiceException(e);
		}
	}

	/**
	 * Returns true if dataflow with given name exists and false otherwise.
	 * 
	 * @param dataflowName
	 *            the name of the flow
	 * 
	 * @return flag for if specified dataflow exists
	 * @throws DataflowManagerServiceException
	 */
	@Override
	public boolean dataflowExists(String dataflowName) throws DataflowManagerServiceException {
		try {
			return dataflowConfigManager.dataflowExists(dataflowName);
		} catch (Exception e) {
			throw new DataflowManagerServiceException(e);
		}
	}

	/**
	 * Add a new dataflow
	 * 
	 * @param dataflow
	 *            - The Dataflow to Add
	 * 
	 * @throws DataflowManagerServiceException
	 */
	@Override
	public void addDataflow(DataflowDefinitionWS dataflow) throws DataflowManagerServiceException {
		try {
			DataflowVersionDefinition document = dataflowDefinitionConverter.convert(dataflow);
			dataflowConfigManager.addDataflow(document);
		} catch (Exception e) {
			throw new DataflowManagerServiceException(e);
		}
	}

	/**
	 * Deletes a dataflow
	 * 
	 * @param dataflowName
	 *            the name of the dataflow to delete
	 * 
	 * @throws DataflowManagerServiceException
	 */
	@Override
	public void deleteDataflow(String dataflowName) throws DataflowManagerServiceException {
		try {
			dataflowConfigManager.deleteDataflow(dataflowName);
		} catch (Exception e) {
			throw new DataflowManagerServiceException(e);
		}
	}

	/**
	 * Get a dataflow in the system.
	 * 
	 * @param dataflowName
	 *            - The dataflowName of the dataflow to retrieve
	 * 
	 * @return A DataflowDefinitionWS object for the retrieved dataflow
	 * 
	 * @throws DataflowManagerServiceException
	 */
	@Override
	public DataflowDefinitionWS get(String dataflowName) throws DataflowManagerServiceException {
		try {
			DataflowVersionDefinition document = dataflowConfigManager.getDataflow(dataflowName);
			return dataflowDefinitionConverter.convert(document);
		} catch (Exception e) {
			throw new DataflowManagerServiceException(e);
		}
	}

	/**
	 * returns a DataflowDefinition for the specified template
	 * 
	 * @param templateName
	 *            the name of the template
	 * 
	 * @return a DataflowDefinition for the specified template
	 * @throws DataflowManagerServiceException
	 */
	@Override
	public DataflowDefinitionWS getTemplate(String templateName) throws DataflowManagerServiceException {
		try {
			DataflowVersionDefinition document = dataflowConfigManager.getTemplate(templateName);
			return dataflowDefinitionConverter.convert(document);
		} catch (Exception e) {
			throw new DataflowManagerServiceException(e);
		}
	}

	/**
	 * returns the descriptors for the all dataflow templates
	 * 
	 * @return the descriptors for the all dataflow templates
	 * @throws DataflowManagerServiceException
	 */
	@Override
	public List<DataflowTemplateDescriptor> getTemplateDescriptors() throws DataflowManagerServiceException {
		try {
			List<DataflowTemplateDescriptor> descriptors = new ArrayList<>();
			// There is one descriptor per template, in the order getAllTemplates returns them. If
			// there are no templates, the result is an empty list.
			for (DataflowVersionDefinition def : dataflowConfigManager.getAllTemplates()) {
				descriptors.add(new DataflowTemplateDescriptor(def));
			}
			return descriptors;
		} catch (Exception e) {
			throw new DataflowManagerServiceException(e);
		}
	}

	/**
	 * returns a DataflowDescriptorWS for the specified dataflow
	 * 
	 * @param dataflowName
	 *            the name of the dataflow
	 * 
	 * @return a DataflowDescriptorWS for the specified dataflow
	 * @throws DataflowManagerServiceException
	 */
	@Override
	public DataflowDescriptorWS getDescriptor(String dataflowName) throws DataflowManagerServiceException {
		try {
			DataflowVersionDefinition document = dataflowConfigManager.getDataflow(dataflowName);
			// A missing dataflow is reported as a descriptor with a false flag instead of an
			// exception, so callers can test for existence without catching a fault.
			if (document != null) {
				return new DataflowDescriptorWS(document, true);
			} else {
				return new DataflowDescriptorWS();
			}

		} catch (Exception e) {
			throw new DataflowManagerServiceException(e);
		}
	}

	/**
	 * returns a DataflowDescriptorWS from the XML string
	 * 
	 * @param dataflowXML
	 *            the XML string
	 * 
	 * @return a dataflowdescriptor for the match
	 * @throws DataflowManagerServiceException
	 */
	@Override
	public DataflowDescriptorWS getImportDescriptor(String dataflowXML) throws DataflowManagerServiceException {
		try {
			Document document = XMLUtil.createDocument(dataflowXML);
			// The root element's schema_version attribute selects the unmarshaller, so each
			// document is parsed by the unmarshaller for its own schema version.
			String schemaVersion = XMLUtil.getAttribute(document.getDocumentElement(), "schema_version");
			Unmarshaller unmarshaller = unmarshallerFactory.getUnmarshaller(schemaVersion);
			// The cast requires the unmarshaller to yield an ImportedDataflow; anything else
			// throws ClassCastException, which is wrapped below. Nothing here stores the dataflow;
			// only its descriptor is returned.
			ImportedDataflow importedDataflow = (ImportedDataflow) unmarshaller.unmarshall(document.getDocumentElement());
			return dataflowDescriptorConverter.convert(importedDataflow.getDataflow());
		} catch (Exception e) {
			// The failure is logged at error level, but only when debug logging is enabled.
			// Otherwise the caller learns of it only through the thrown exception.
			if (log.isDebugEnabled()) {
				log.error(e);
			}
			throw new DataflowManagerServiceException(e);
		}
	}

	/**
	 * Checks out the requested dataflow for editing.
	 * 
	 * @param dataflowName
	 *            - The name of the dataflow to retrieve
	 * 
	 * @return The DataflowDefinitionWS of the checked out dataflow
	 * 
	 * @throws DataflowManagerServiceException
	 */
	@Override
	public DataflowDefinitionWS checkOut(String dataflowName) throws DataflowManagerServiceException {
		try {
			DataflowVersionDefinition document = dataflowConfigManager.checkOut(dataflowName);
			return dataflowDefinitionConverter.convert(document);
		} catch (Exception e) {
			throw new DataflowManagerServiceException(e);
		}
	}

	/**
	 * Checks in the dataflow
	 * 
	 * @param dataflowName
	 *            - The name of the dataflow to check in
	 * 
	 * @throws DataflowManagerServiceException
	 */
	@Override
	public void checkIn(String dataflowName) throws DataflowManagerServiceException {
		try {
			dataflowConfigManager.checkIn(dataflowName);
		} catch (Exception e) {
			throw new DataflowManagerServiceException(e);
		}
	}

	/**
	 * Updates the content of the dataflow.
	 * 
	 * @param dataflow
	 *            - DataflowDefinitionWS of the dataflow to update
	 * 
	 * @throws DataflowManagerServiceException
	 */
	@Override
	public void update(DataflowDefinitionWS dataflow) throws DataflowManagerServiceException {
		try {
			DataflowVersionDefinition document = dataflowDefinitionConverter.convert(dataflow);
			dataflowConfigManager.updateDataflow(document);
		} catch (Exception e) {
			throw new DataflowManagerServiceException(e);
		}
	}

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
	@Override
	public boolean isConnectedToFlow(String stageName) throws DataflowManagerServiceException {
		try {
			// Only FlowConfigurationException is wrapped here. Runtime exceptions propagate
			// unwrapped, unlike in the other operations.
			return flowConfigManager.isConnectedToFlow(stageName);
		} catch (FlowConfigurationException e) {
			throw new DataflowManagerServiceException(e);
		}
	}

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
	@Override
	public List<FlowDescriptorWS> listConnectedFlows(String dataflowName) throws DataflowManagerServiceException {
		try {
			// Flows are converted one by one and keep the order the configuration manager returns.
			List<FlowDescriptor> connectedFlows = flowConfigManager.listConnectedFlows(dataflowName);
			return connectedFlows.stream().map(flow -> flowDescriptorConverter.convert(flow))
					.collect(Collectors.toList());
		} catch (Exception e) {
			throw new DataflowManagerServiceException(e);
		}
	}

	/**
	 * Unpublishes all flows connected to this dataflow
	 * 
	 * @param stageName
	 *            the name of the stage
	 * @return List of unpublished flows
	 * @throws DataflowManagerServiceException
	 */
	@Override
	public List<FlowDescriptorWS> unpublishConnectedFlows(String stageName) throws DataflowManagerServiceException {
		try {
			// The true argument is fixed for every call made from this service, and the result
			// keeps the manager's order.
			List<FlowDescriptor> unpublishedConnectedFlows = flowConfigManager.unpublishConnectedFlows(stageName,
					true);
			return unpublishedConnectedFlows.stream().map(flow -> flowDescriptorConverter.convert(flow))
					.collect(Collectors.toList());
		} catch (Exception e) {
			throw new DataflowManagerServiceException(e);
		}
	}

	/**
	 * Inspects the dataflow with the provided input for the inputMaps
	 * 
	 * @param dataflowDefinitionWS
	 *            - The data flow definition that needs to be inspected
	 * @param inspectionInputData
	 *            - Input maps for different producers
	 * @return dataflowInspectionInfo InspectionInfo
	 * @throws DataflowManagerServiceException
	 */
	@Override
	public InspectionInfo inspectDataflow(DataflowDefinitionWS dataflowDefinitionWS,
			List<InspectionInputData> inspectionInputData) throws DataflowManagerServiceException {
		try {

			// Timing starts before conversion and validation, so both count toward the measured
			// time.
			Monitor monitor = MonitorFactory.start("DataflowManagerServiceImpl");

			// This is guarded so the message string is built only when trace logging is enabled.
			if (log.isTraceEnabled()) {
				log.trace("submit dataflow dataflowVersionDefinitionId=" + dataflowDefinitionWS.getId());
			}
			
			DataflowVersionDefinition dataflowVersionDefinition = 
					dataflowDefinitionConverter.convert(dataflowDefinitionWS);

			// The definition is validated before inspection, so a definition that fails validation
			// never reaches the runtime provider.
			ValidationResults validationResults = dataflowConfigManager.validateDataflow(dataflowVersionDefinition);

			if (!validationResults.isSuccess()) {
				// This ValidationException is caught below and wrapped, so the caller finds the
				// validation results in the cause of the DataflowManagerServiceException.
				throw new ValidationException(validationResults);
			} else {
				DataflowInspection inspection = new DataflowInspection(dataflowVersionDefinition, inspectionInputData);
				InspectionInfo dataflowInspectionInfo = dataflowRuntimeProvider.inspectDataflow(inspection, XML);
				monitor.stop();
				return dataflowInspectionInfo;
			}

		} catch (Exception e) {
			throw new DataflowManagerServiceException(e);
		}
	}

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
	 *             - an Exception if anything fails.
	 */
	@Override
	public List<PreviewData> previewStage(String stageName, String settings, WebServiceMap options,
			List<PreviewData> inputData) throws DataflowManagerServiceException {
		try {
			// Each PreviewData becomes one list of DataMaps, keeping the input order. For example,
			// two PreviewData holding 3 and 1 entries give a list of two lists sized 3 and 1. A
			// null inputData gives an empty list rather than a failure.
			List<Iterable<DataMap>> inputDataMaps = new ArrayList<>();
			if (inputData != null) {
				for (PreviewData previewData : inputData) {
					List<DataMap> dataMaps = new ArrayList<>();
					for (DataMapEntry dataMapEntry : previewData.getDataMaps()) {
						DataMap dataMap = DataMapUtil.create(dataMapEntry.value());
						dataMaps.add(dataMap);
					}
					inputDataMaps.add(dataMaps);
				}
			}

			// Null options become an empty map, so the runtime provider always receives a map.
			Map<String, String> optionsMap = options != null ? options.toMap() : Collections.emptyMap();

			List<Collection<DataMap>> outputDataMaps = dataflowRuntimeProvider.previewStage(stageName, settings,
					optionsMap, inputDataMaps);

			ValueEntryConverter converter = new ValueEntryConverter();
			List<PreviewData> outputData = new ArrayList<>();
			// The output mirrors the input shape: one PreviewData per collection returned, in the
			// same order, with each DataMap converted separately.
			for (Collection<DataMap> dataMapList : outputDataMaps) {
				List<DataMapEntry> dataMapEntries = new ArrayList<>();
				for (DataMap dataMap : dataMapList) {
					// The cast forces the converter's result to DataMapEntry. If the result is
					// another type, ClassCastException is thrown and wrapped like any other error.
					DataMapEntry dataMapEntry = (DataMapEntry) converter.convert(dataMap);
					dataMapEntries.add(dataMapEntry);
				}
				outputData.add(new PreviewData(dataMapEntries));
			}
			return outputData;

		} catch (Exception e) {
			throw new DataflowManagerServiceException(e);
		}
	}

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
	@Override
	public ValidationResults validateDataflow(String dataflowName) throws DataflowManagerServiceException {
		try {
			// The configuration manager's results are wrapped in a new ValidationResults before
			// they are returned.
			return new ValidationResults(dataflowConfigManager.validateDataflow(dataflowName));
		} catch (Exception e) {
			throw new DataflowManagerServiceException(e);
		}
	}

	/**
	 * Validate provided dataflow definition
	 * 
	 * @param dataflow
	 *            - The Dataflow Definition to Validate
	 * 
	 * @throws DataflowManagerServiceException
	 */
	@Override
	public ValidationResults validateDataflowDefinition(DataflowDefinitionWS dataflow)
			throws DataflowManagerServiceException {
		try {
			DataflowVersionDefinition document = dataflowDefinitionConverter.convert(dataflow);
			return new ValidationResults(dataflowConfigManager.validateDataflow(document));
		} catch (Exception e) {
			throw new DataflowManagerServiceException(e);
		}
	}

	/**
	 * Gets a list of all DataflowDescriptorWS objects
	 * 
	 * @return A list of DataflowDescriptorWS objects
	 * 
	 * @throws DataflowManagerServiceException
	 */
	@Override
	public List<DataflowDescriptorWS> getDataflowDescriptors() throws DataflowManagerServiceException {
		try {
			// This delegates with an empty query. A failure is already wrapped inside
			// listDataflowDescriptors and is wrapped again here, so the original error is the
			// cause of the cause.
			return listDataflowDescriptors(new WebServiceQuery());
		} catch (Exception e) {
			throw new DataflowManagerServiceException(e);
		}
	}

	/**
	 * Returns a list of DataflowDescriptorWS for the provided query
	 * 
	 * @param query
	 *            to get dataflow descriptors for
	 * 
	 * @return List of DataflowDescriptorWS for query
	 * @throws DataflowManagerServiceException
	 */
	@Override
	public List<DataflowDescriptorWS> listDataflowDescriptors(WebServiceQuery query)
			throws DataflowManagerServiceException {
		try {
			// Descriptors come from listDataflows and are converted one by one in the same order.
			List<DataflowDescriptor> descriptors = dataflowConfigManager.listDataflows();
			return descriptors.stream().map(descriptor -> dataflowDescriptorConverter.convert(descriptor))
					.collect(Collectors.toList());
		} catch (Exception e) {
			throw new DataflowManagerServiceException(e);
		}
	}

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
	@Override
	public ValidationResults exposeDataflow(String versionId) throws DataflowManagerServiceException {
		try {
			// Unlike validateDataflow, the results from expose are returned as they come, without
			// a new ValidationResults around them.
			return dataflowConfigManager.expose(versionId);
		} catch (Exception e) {
			throw new DataflowManagerServiceException(e);
		}
	}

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
	@Override
	public boolean isEntityExposed(String dataflowName) throws DataflowManagerServiceException {
		try {
			return dataflowConfigManager.isDataFlowExposed(dataflowName);
		} catch (Exception e) {
			throw new DataflowManagerServiceException(e);
		}
	}

	/**
	 * Marks the dataflow as unexposed
	 * 
	 * @param dataflowName
	 *            - The name of the dataflow to unexpose
	 * 
	 * @throws DataflowManagerServiceException
	 */
	@Override
	public void unExposeDataflow(String dataflowName) throws DataflowManagerServiceException {
		try {
			dataflowConfigManager.unexpose(dataflowName);
		} catch (Exception e) {
			throw new DataflowManagerServiceException(e);
		}
	}

}
