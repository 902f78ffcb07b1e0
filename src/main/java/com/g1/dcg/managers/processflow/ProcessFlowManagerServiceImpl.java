/*
 * Exposes process flow operations as a SOAP web service by passing each call to one of several
 * injected platform components and converting between web-service types and platform types.
 * Definitions go through processFlowDefinitionConverter in both directions. Incoming
 * ProcessFlowDefinitionWS objects become ProcessFlowVersionDefinition before they reach
 * processFlowConfigurationManager or processFlowRuntimeProvider, and definitions coming back are
 * converted to the web-service form. Runtime actions go to processFlowRuntimeProvider and
 * processFlowRuntimePublisher. Status, snapshot and status-count queries go to
 * processFlowTransactionProvider, and searchFactory first turns a WebServiceQuery into a Search.
 * Every service method wraps any Exception from its body in ProcessFlowManagerServiceException, so
 * callers see only that one checked type.
 */
package com.g1.dcg.managers.processflow;

import com.g1.dcg.manager.Manager;
import com.g1.dcg.managers.api.WebServiceQuery;
import com.g1.dcg.managers.common.ProcessFlowManagerServiceException;
import com.g1.dcg.managers.util.FieldTranslator;
import com.g1.dcg.managers.util.WebServiceQuerySearchFactory;
import com.pb.spectrum.api.persistence.index.search.Search;
import com.pb.spectrum.platform.server.common.validation.ValidationResults;
import com.pb.spectrum.platform.server.config.api.dataflow.NotificationDefinition;
import com.pb.spectrum.platform.server.config.api.notification.Notification;
import com.pb.spectrum.platform.server.config.api.processflow.ActivityMetadata;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowConfigurationException;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowVersionDefinition;
import com.pb.spectrum.platform.server.config.core.platform.PlatformConfigurationManager;
import com.pb.spectrum.platform.server.config.core.processflow.ProcessFlowConfigurationManager;
import com.pb.spectrum.platform.server.config.core.processflow.ProcessFlowDescriptor;
import com.pb.spectrum.platform.server.config.core.processflow.impl.marshal.ProcessFlowUnmarshaller;
import com.pb.spectrum.platform.server.runtime.api.processflow.ProcessFlowRuntimeProvider;
import com.pb.spectrum.platform.server.runtime.api.processflow.ProcessFlowRuntimePublisher;
import com.pb.spectrum.platform.server.runtime.executors.api.job.FileResource;
import com.pb.spectrum.platform.server.runtime.executors.api.pflow.ProcessFlowSubmitInfo;
import com.pb.spectrum.platform.server.runtime.executors.api.pflow.ProcessflowSettings;
import com.pb.spectrum.platform.server.transaction.api.processflow.ProcessFlowStatus;
import com.pb.spectrum.platform.server.transaction.api.processflow.ProcessFlowTransactionProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.jws.WebService;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.transaction.annotation.Transactional;

@Manager
@WebService(serviceName = "ProcessFlowManagerService",
        portName = "ProcessFlowManagerServicePortType",
        endpointInterface = "com.g1.dcg.managers.processflow.ProcessFlowManagerService")
public class ProcessFlowManagerServiceImpl implements ProcessFlowManagerService {

    /**
     * Shared static logger, used only for trace messages in the status query methods.
     */
    private static Log log = LogFactory.getLog(ProcessFlowManagerServiceImpl.class);

    /**
     * Collaborators are only ever assigned through the setters below and none is created here, so
     * each must be injected before any method that uses it is called; a missing one surfaces as a
     * NullPointerException that the catch blocks wrap like any other error.
     */
    private PlatformConfigurationManager platformConfigurationManager;
    private ProcessFlowRuntimeProvider processFlowRuntimeProvider;
    private ProcessFlowRuntimePublisher processFlowRuntimePublisher;
    private ProcessFlowTransactionProvider processFlowTransactionProvider;
    private ProcessFlowConfigurationManager processFlowConfigurationManager;
    /**
     * Used in both directions through overloaded convert methods: web-service definition to
     * version definition before storing, validating, exporting or submitting, and back after
     * reading, importing or checking out.
     */
    private ProcessFlowDefinitionConverter processFlowDefinitionConverter;
    /**
     * Turns platform ProcessFlowDescriptor objects into ProcessFlowDescriptorWS for the list
     * methods; getDescriptor does not use it.
     */
    private ProcessFlowDescriptorConverter processFlowDescriptorConverter;
    private ProcessFlowUnmarshaller processFlowUnmarshaller;
    /**
     * Builds a Search from a WebServiceQuery, a field translator and start and count values, for
     * the status list and count methods.
     */
    private WebServiceQuerySearchFactory searchFactory;

    /**
     * @param platformConfigurationManager the platformConfigurationManager to set
     */
    public void setPlatformConfigurationManager(PlatformConfigurationManager platformConfigurationManager) {
        this.platformConfigurationManager = platformConfigurationManager;
    }

    /**
     * @param runtimeProvider the runtimeProvider to set
     */
    public void setProcessFlowRuntimeProvider(ProcessFlowRuntimeProvider runtimeProvider) {
        this.processFlowRuntimeProvider = runtimeProvider;
    }

    /**
     * @param runtimePublisher the runtimePublisher to set
     */
    public void setProcessFlowRuntimePublisher(ProcessFlowRuntimePublisher runtimePublisher) {
        this.processFlowRuntimePublisher = runtimePublisher;
    }

    /**
     * @param provider the transactionProvider to set
     */
    public void setProcessFlowTransactionProvider(ProcessFlowTransactionProvider provider) {
        this.processFlowTransactionProvider = provider;
    }

    /**
     * @param configManager the configurationManager to set
     */
    public void setProcessFlowConfigurationManager(ProcessFlowConfigurationManager configManager) {
        this.processFlowConfigurationManager = configManager;
    }

    public void setProcessFlowDefinitionConverter(ProcessFlowDefinitionConverter processFlowDefinitionConverter) {
        this.processFlowDefinitionConverter = processFlowDefinitionConverter;
    }

    public void setProcessFlowDescriptorConverter(ProcessFlowDescriptorConverter processFlowDescriptorConverter) {
        this.processFlowDescriptorConverter = processFlowDescriptorConverter;
    }

    public void setProcessFlowUnmarshaller(ProcessFlowUnmarshaller processFlowUnmarshaller) {
        this.processFlowUnmarshaller = processFlowUnmarshaller;
    }

    public void setSearchFactory(WebServiceQuerySearchFactory searchFactory) {
        this.searchFactory = searchFactory;
    }

    /**
     * @see com.g1.dcg.managers.processflow.ProcessFlowManagerService#processFlowExists(String)
     */
    @Override
    public boolean processFlowExists(String processId) throws ProcessFlowManagerServiceException {
        try {
            return processFlowConfigurationManager.processFlowExists(processId);
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    /**
     * @see com.g1.dcg.managers.processflow.ProcessFlowManagerService#addDefinition(com.g1.dcg.managers.processflow.ProcessFlowDefinitionWS)
     */
    @Override
    @Transactional
    public void addDefinition(ProcessFlowDefinitionWS processDefinitionWS) throws ProcessFlowManagerServiceException {
        try {
            // Only this method is marked @Transactional, so the conversion and the add run inside
            // one Spring-managed transaction, while the other methods here carry no transaction
            // annotation.
            ProcessFlowVersionDefinition processFlowVersionDefinition = processFlowDefinitionConverter
                    .convert(processDefinitionWS);
            processFlowConfigurationManager.addDefinition(processFlowVersionDefinition);
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    /**
     * @see com.g1.dcg.managers.processflow.ProcessFlowManagerService#deleteDefinition(String)
     */
    @Override
    public void deleteDefinition(String processId) throws ProcessFlowManagerServiceException {
        try {
            processFlowConfigurationManager.deleteDefinition(processId);
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    /**
     * @see com.g1.dcg.managers.processflow.ProcessFlowManagerService#getDefinition(String)
     */
    @Override
    public ProcessFlowDefinitionWS getDefinition(String processId) throws ProcessFlowManagerServiceException {
        try {
            ProcessFlowVersionDefinition processFlowVersionDefinition = processFlowConfigurationManager
                    .getDefinition(processId);
            // The stored version definition is converted back to the web-service form the endpoint
            // returns.
            return processFlowDefinitionConverter.convert(processFlowVersionDefinition);
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    /**
     * @see com.g1.dcg.managers.processflow.ProcessFlowManagerService#validateProcessFlowDefinition(com.g1.dcg.managers.processflow.ProcessFlowDefinitionWS)
     */
    @Override
    public ValidationResults validateProcessFlowDefinition(ProcessFlowDefinitionWS processFlow) throws ProcessFlowManagerServiceException {
        try {
            ProcessFlowVersionDefinition processFlowVersionDefinition = processFlowDefinitionConverter.convert(processFlow);
            // The configuration manager's validation result is wrapped in a new ValidationResults
            // before it is returned, whereas exposeProcessFlow returns the manager's
            // ValidationResults as is.
            return new ValidationResults(processFlowConfigurationManager.validateDefinition(processFlowVersionDefinition));
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    /**
     * @see com.g1.dcg.managers.processflow.ProcessFlowManagerService#exportProcessFlowByVersionId(String)
     */
    @Override
    public String exportProcessFlowByVersionId(String versionId) throws ProcessFlowManagerServiceException {
        try {
            // Exports by version id directly, with no conversion step in this class.
            return processFlowConfigurationManager.exportProcessFlowByVersionId(versionId);
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    /**
     * Reads the stored definition, converts it to the web-service form, then hands it to
     * exportProcessFlow, which converts it back before export, so only what the converter carries
     * across in both directions reaches the export. A ProcessFlowManagerServiceException thrown by
     * exportProcessFlow is caught below and wrapped a second time.
     */
    @Override
    public String exportProcessFlowByID(String processFlowID) throws ProcessFlowManagerServiceException {
        try {
            ProcessFlowVersionDefinition processFlowVersionDefinition = processFlowConfigurationManager.getDefinition(processFlowID);
            ProcessFlowDefinitionWS pf = processFlowDefinitionConverter.convert(processFlowVersionDefinition);

            // A null conversion result is turned into a ProcessFlowConfigurationException with the
            // id in its message; the catch below then wraps it like any other failure.
            if (pf == null) {
                throw new ProcessFlowConfigurationException("No process flow exists with id=" + processFlowID);
            }
            return exportProcessFlow(pf);
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    /**
     * @see com.g1.dcg.managers.processflow.ProcessFlowManagerService#exportProcessFlow(com.g1.dcg.managers.processflow.ProcessFlowDefinitionWS)
     */
    @Override
    public String exportProcessFlow(ProcessFlowDefinitionWS processFlow) throws ProcessFlowManagerServiceException {
        try {
            ProcessFlowVersionDefinition processFlowVersionDefinition = processFlowDefinitionConverter.convert(processFlow);
            // exportProcessFlowByID also ends here, after its round trip through the converter.
            return processFlowConfigurationManager.exportProcessFlow(processFlowVersionDefinition, false);
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    /**
     * @see com.g1.dcg.managers.processflow.ProcessFlowManagerService#importProcessFlow(String, boolean)
     */
    @Override
    public ProcessFlowDefinitionWS importProcessFlow(String processFlowXML, boolean updateIfExists) throws ProcessFlowManagerServiceException {
        // The work is done by importProcessFlowWithoutUpdate; with updateIfExists an existing process
        // flow of the same id is then updated to the import. A ProcessFlowManagerServiceException is
        // caught and wrapped again, so the original cause is nested two deep.
        try {
            ProcessFlowDefinitionWS imported = importProcessFlowWithoutUpdate(processFlowXML);
            // With updateIfExists false the && short-circuits, so processFlowExists is never
            // called and the import result is returned as is.
            if (updateIfExists && processFlowExists(imported.getId())) {
                // updateDefinition converts the imported object back to a version definition, and
                // the object returned to the caller is the one from the import, not one read again
                // after the update.
                updateDefinition(imported);
            }
            return imported;
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    /**
     * Imports the XML through the configuration manager and returns the converted result, with no
     * existence check and no update; importProcessFlow builds on this.
     */
    @Override
    public ProcessFlowDefinitionWS importProcessFlowWithoutUpdate(String processFlowXML) throws ProcessFlowManagerServiceException {
        try {
            ProcessFlowVersionDefinition processFlowVersionDefinition = processFlowConfigurationManager.importProcessFlow(processFlowXML);
            return processFlowDefinitionConverter.convert(processFlowVersionDefinition);
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    /**
     * @see com.g1.dcg.managers.processflow.ProcessFlowManagerService#checkOut(String)
     */
    @Override
    public ProcessFlowDefinitionWS checkOut(String processId) throws ProcessFlowManagerServiceException {
        try {
            // Returns whatever definition the configuration manager's checkOut yields, converted
            // to web-service form.
            ProcessFlowVersionDefinition processFlowVersionDefinition = processFlowConfigurationManager.checkOut(processId);
            return processFlowDefinitionConverter.convert(processFlowVersionDefinition);
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    /**
     * @see com.g1.dcg.managers.processflow.ProcessFlowManagerService#checkIn(String)
     */
    @Override
    public void checkIn(String processId) throws ProcessFlowManagerServiceException {
        try {
            // Takes only the process id; nothing is converted or returned.
            processFlowConfigurationManager.checkIn(processId);
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    /**
     * @see com.g1.dcg.managers.processflow.ProcessFlowManagerService#updateDefinition(com.g1.dcg.managers.processflow.ProcessFlowDefinitionWS)
     */
    @Override
    public void updateDefinition(ProcessFlowDefinitionWS processFlowDefinitionWS) throws ProcessFlowManagerServiceException {
        try {
            ProcessFlowVersionDefinition processFlowVersionDefinition = processFlowDefinitionConverter.convert(processFlowDefinitionWS);
            processFlowConfigurationManager.updateDefinition(processFlowVersionDefinition);
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    /**
     * @see com.g1.dcg.managers.processflow.ProcessFlowManagerService#startProcessFlow(String, ProcessflowSettings)
     */
    @Override
    public ProcessFlowSubmitInfo startProcessFlow(String processFlowId, ProcessflowSettings processflowSettings) throws ProcessFlowManagerServiceException {
        try {
            // Submits the stored process flow by id with the caller's settings.
            ProcessFlowSubmitInfo processFlowSubmitInfo = processFlowRuntimeProvider.submitProcessFlow(
                    processFlowId, processflowSettings);
            // The runtime host name and port come from platform configuration and are set on the
            // submit info here, after submission; submitProcessFlow returns its submit info
            // without these two values.
            processFlowSubmitInfo.setRuntimeHostname(platformConfigurationManager.getRuntimeHostname());
            processFlowSubmitInfo.setRuntimePort(platformConfigurationManager.getRuntimePort());
            return processFlowSubmitInfo;
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    /**
     * @see com.g1.dcg.managers.processflow.ProcessFlowManagerService#stopProcessFlow(String)
     */
    @Override
    public void stopProcessFlow(String processId) throws ProcessFlowManagerServiceException {
        try {
            // Stopping goes through the runtime publisher, not the runtime provider used to start
            // and submit.
            processFlowRuntimePublisher.stopProcessFlow(processId);
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    /**
     * @see com.g1.dcg.managers.processflow.ProcessFlowManagerService#submitProcessFlow(com.g1.dcg.managers.processflow.ProcessFlowDefinitionWS)
     */
    @Override
    public ProcessFlowSubmitInfo submitProcessFlow(ProcessFlowDefinitionWS definition) throws ProcessFlowManagerServiceException {
        try {
            // Submits the definition object the caller sends, converted, instead of one looked up
            // by id, and returns the provider's submit info unchanged.
            ProcessFlowVersionDefinition processFlowVersionDefinition = processFlowDefinitionConverter.convert(definition);
            return processFlowRuntimeProvider.submitProcessFlowDefinition(processFlowVersionDefinition);
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    /**
     * @see com.g1.dcg.managers.processflow.ProcessFlowManagerService#getSnapshot(String)
     */
    @Override
    public ProcessFlowDefinitionWS getSnapshot(String processId) throws ProcessFlowManagerServiceException {
        try {
            ProcessFlowVersionDefinition processFlowVersionDefinition = processFlowTransactionProvider.getSnapshot(processId);
            // No snapshot for the id gives null straight back to the caller without calling the
            // converter, so converting null is never attempted here.
            if (processFlowVersionDefinition == null) {
                return null;
            }
            return processFlowDefinitionConverter.convert(processFlowVersionDefinition);
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    /**
     * @see com.g1.dcg.managers.processflow.ProcessFlowManagerService#listAllDescriptors()
     */
    @Override
    public List<ProcessFlowDescriptorWS> listAllDescriptors() throws ProcessFlowManagerServiceException {
        try {
            // Each descriptor is converted in list order; an empty list from the configuration
            // manager gives an empty list.
            return processFlowConfigurationManager.listAllDescriptors().stream()
                    .map(processFlowDescriptorConverter::convert)
                    .collect(Collectors.toList());
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    /**
     * @see com.g1.dcg.managers.processflow.ProcessFlowManagerService#getDescriptor(String)
     */
    @Override
    public ProcessFlowDescriptorWS getDescriptor(String id) throws ProcessFlowManagerServiceException {
        try {
            // Unlike the list methods, the descriptor is built from the full version definition
            // with the ProcessFlowDescriptorWS constructor, not with
            // processFlowDescriptorConverter.
            ProcessFlowVersionDefinition processFlowVersionDefinition = processFlowConfigurationManager.getDefinition(id);
            return new ProcessFlowDescriptorWS(processFlowVersionDefinition);
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    /**
     * @see com.g1.dcg.managers.processflow.ProcessFlowManagerService#listConnectedProcessFlows(String)
     */
    @Override
    public List<ProcessFlowDescriptorWS> listConnectedProcessFlows(String jobName) throws ProcessFlowManagerServiceException {
        try {
            // Lists the process flows the configuration manager reports as connected to the named
            // job, converted one by one in the returned order.
            List<ProcessFlowDescriptor> processFlowDescriptors = processFlowConfigurationManager.listConnectedProcessFlows(jobName);
            return processFlowDescriptors.stream()
                    .map(descriptor -> processFlowDescriptorConverter.convert(descriptor))
                    .collect(Collectors.toList());
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    /**
     * Unpublishes, through the configuration manager, the process flows connected to the named job
     * and returns descriptors for the flows that call reports, converted in the same way as
     * listConnectedProcessFlows.
     */
    @Override
    public List<ProcessFlowDescriptorWS> unpublishConnectedProcessFlows(String jobName) throws ProcessFlowManagerServiceException {
        try {
            List<ProcessFlowDescriptor> processFlowDescriptors = processFlowConfigurationManager.unpublishConnectedProcessFlowsReturnDescriptors(jobName);
            return processFlowDescriptors.stream()
                    .map(descriptor -> processFlowDescriptorConverter.convert(descriptor))
                    .collect(Collectors.toList());
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    /**
     * @see com.g1.dcg.managers.processflow.ProcessFlowManagerService#listProcessFlowStatus(com.g1.dcg.managers.api.WebServiceQuery)
     */
    @Override
    public List<ProcessFlowStatus> listProcessFlowStatus(WebServiceQuery query) throws ProcessFlowManagerServiceException {
        if (log.isTraceEnabled()) {
            log.trace("listProcessFlowStatus");
        }
        try {
            // Start -1 and count 0 are passed to the search factory, the same arguments
            // getProcessFlowStatusCount uses; only listProcessFlowStatusByPage passes
            // caller-chosen paging values.
            Search search = searchFactory.create(query, FieldTranslator.PROCESS_FLOW, -1, 0);
            List<ProcessFlowStatus> statuses = processFlowTransactionProvider.listProcessFlowStatus(search);
            // The guard keeps ArrayUtils.toString from formatting the whole result list when trace
            // logging is off.
            if (log.isTraceEnabled()) {
                log.trace("listProcessFlowStatus result=" + ArrayUtils.toString(statuses));
            }
            return statuses;
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    /**
     * @see com.g1.dcg.managers.processflow.ProcessFlowManagerService#listProcessFlowStatusByPage(com.g1.dcg.managers.api.WebServiceQuery, long,
     *      long)
     */
    @Override
    public List<ProcessFlowStatus> listProcessFlowStatusByPage(WebServiceQuery query, long start, long count)
            throws ProcessFlowManagerServiceException {
        if (log.isTraceEnabled()) {
            log.trace("listProcessFlowStatusByPage");
        }
        try {
            // The caller's start and count go straight to the search factory, with no range check
            // in this class.
            Search search = searchFactory.create(query, FieldTranslator.PROCESS_FLOW, start, count);
            List<ProcessFlowStatus> statuses = processFlowTransactionProvider.listProcessFlowStatus(search);
            log.trace("listProcessFlowStatusByPage  result=" + ArrayUtils.toString(statuses));
            return statuses;
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    /**
     * @see com.g1.dcg.managers.processflow.ProcessFlowManagerService#getProcessFlowStatusCount(com.g1.dcg.managers.api.WebServiceQuery)
     */
    @Override
    public long getProcessFlowStatusCount(WebServiceQuery query) throws ProcessFlowManagerServiceException {
        if (log.isTraceEnabled()) {
            log.trace("getProcessFlowStatusCount");
        }
        long result = 0;
        try {
            // The count uses the same search-factory arguments as listProcessFlowStatus, so for
            // one query both methods build their Search the same way.
            Search search = searchFactory.create(query, FieldTranslator.PROCESS_FLOW, -1, 0);
            result = processFlowTransactionProvider.getProcessFlowStatusCount(search);
            if (log.isTraceEnabled()) {
                log.trace("getProcessFlowStatusCount  result=" + result);
            }
            return result;
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    /**
     * @see com.g1.dcg.managers.processflow.ProcessFlowManagerService#getProcessFlowStatus(String)
     */
    @Override
    public ProcessFlowStatus getProcessFlowStatus(String processId) throws ProcessFlowManagerServiceException {
        if (log.isTraceEnabled()) {
            log.trace("getProcessFlowStatus");
        }
        try {
            // Reads the status of a single process by id.
            ProcessFlowStatus result = processFlowTransactionProvider.getProcessFlowStatus(processId);
            if (log.isTraceEnabled()) {
                log.trace("getProcessFlowStatus result=" + result);
            }
            return result;
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    @Override
    public String getExecutionState(String processId) throws ProcessFlowManagerServiceException {
        try {
            // Reuses getProcessFlowStatus, so its trace logging runs too. If that returns null,
            // getState throws a NullPointerException that is wrapped like any other error, and an
            // exception from getProcessFlowStatus ends up wrapped twice.
            return getProcessFlowStatus(processId).getState();
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    /**
     * @see com.g1.dcg.managers.processflow.ProcessFlowManagerService#removeProcessFlowStatus(String)
     */
    @Override
    public void removeProcessFlowStatus(String processId) throws ProcessFlowManagerServiceException {
        try {
            processFlowTransactionProvider.removeProcessFlowStatus(processId);
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    /**
     * @see com.g1.dcg.managers.processflow.ProcessFlowManagerService#listAllActivityDescriptors()
     */
    @Override
    public List<ActivityDescriptorWS> listAllActivityDescriptors() throws ProcessFlowManagerServiceException {
        try {
            // A new list is filled with one descriptor per activity, in the order getActivities
            // returns them; no activities gives an empty list.
            List<ActivityDescriptorWS> descriptors = new ArrayList<ActivityDescriptorWS>();
            for (ActivityMetadata metadata : processFlowConfigurationManager.getActivities()) {
                descriptors.add(createDescriptor(metadata));
            }
            return descriptors;
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    /**
     * Copies only the name, the type and the activity interface from the metadata into the
     * web-service descriptor.
     */
    private ActivityDescriptorWS createDescriptor(ActivityMetadata metadata) {
        return new ActivityDescriptorWS(metadata.getName(), metadata.getType(), metadata.getActivityInterface());
    }

    /**
     * @see com.g1.dcg.managers.processflow.ProcessFlowManagerService#previewNotification(com.pb.spectrum.platform.server.config.api.dataflow.NotificationDefinition)
     */
    @Override
    public Notification previewNotification(NotificationDefinition notificationDefinition) throws ProcessFlowManagerServiceException {
        try {
            // Builds the preview from the notification definition alone; no process flow id is
            // involved.
            return processFlowConfigurationManager.previewNotification(notificationDefinition);
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    @Override
    public Collection<FileResource> getFileResources(String processId) throws ProcessFlowManagerServiceException {
        try {
            // Returns the runtime provider's client files for the process unchanged.
            return processFlowRuntimeProvider.getClientFiles(processId);
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    @Override
    public ValidationResults exposeProcessFlow(String versionId) throws ProcessFlowManagerServiceException {
        try {
            // Exposing is keyed by version id, while unExposeProcessFlow and isProcessFlowExposed
            // take a process flow id.
            return processFlowConfigurationManager.expose(versionId);
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    @Override
    public void unExposeProcessFlow(String processFlowId) throws ProcessFlowManagerServiceException {
        try {
            processFlowConfigurationManager.unexpose(processFlowId);
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

    @Override
    public boolean isProcessFlowExposed(String processFlowId) throws ProcessFlowManagerServiceException {
        try {
            return processFlowConfigurationManager.isProcessFlowExposed(processFlowId);
        } catch (Exception e) {
            throw new ProcessFlowManagerServiceException(e);
        }
    }

}
