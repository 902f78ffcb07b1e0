package com.g1.dcg.managers.processflow;

import com.g1.dcg.managers.api.WebServiceQuery;
import com.g1.dcg.managers.common.ProcessFlowManagerServiceException;
import com.pb.spectrum.platform.server.common.validation.ValidationResults;
import com.pb.spectrum.platform.server.config.api.dataflow.NotificationDefinition;
import com.pb.spectrum.platform.server.config.api.notification.Notification;
import com.pb.spectrum.platform.server.runtime.executors.api.job.FileResource;
import com.pb.spectrum.platform.server.runtime.executors.api.pflow.ProcessFlowSubmitInfo;
import com.pb.spectrum.platform.server.runtime.executors.api.pflow.ProcessflowSettings;
import com.pb.spectrum.platform.server.transaction.api.processflow.ProcessFlowStatus;

import java.util.Collection;
import java.util.List;

import javax.jws.WebService;

/**
 * This class provides several high-level functions that a user needs to
 * perform such as creating a process flow from scratch, importing a process
 * flow definition given its name, exporting a process flow and submitting a
 * process flow for execution
 */
@WebService
public interface ProcessFlowManagerService
{
  /**
   * Takes the descriptor id, the same identifier that descriptor conversion fills from the
   * platform name.
   */
  public boolean processFlowExists(String processFlowDescriptorId) throws ProcessFlowManagerServiceException;

  /**
   * This method takes a process flow definition and saves it on the system for execution
   *
   * @param processFlowDefinition
   */
  public void addDefinition(ProcessFlowDefinitionWS processFlowDefinition) throws ProcessFlowManagerServiceException;

  /**
   * Takes the definition's identifier as a String, not a definition object.
   */
  public void deleteDefinition(String processFlowDefinition) throws ProcessFlowManagerServiceException;

  /**
   * This method takes the name of a process flow definition and returns
   * the corresponding definition object.
   * @param id
   * @return
   * @throws ProcessFlowManagerServiceException
   */
  public ProcessFlowDefinitionWS getDefinition(String id) throws ProcessFlowManagerServiceException;

  /**
   * Returns validation results for the definition passed in; the definition is not saved.
   */
  public ValidationResults validateProcessFlowDefinition(ProcessFlowDefinitionWS processFlowDefinition) throws ProcessFlowManagerServiceException;

  /**
   * This method takes the id of a version of a process flow definition and writes that
   * version to a file as XML
   *
   * @param id
   * @return path of the file with the written ProcessFlowDefinition xml
   */
  public String exportProcessFlowByVersionId(String id) throws ProcessFlowManagerServiceException;

  /**
   * This method takes the name of a process flow definition and writes this current
   * version to a file
   *
   * @param name
   * @return Path of the ProcessFlow definition as XML
   */
  public String exportProcessFlowByID(String name) throws ProcessFlowManagerServiceException;

  /**
   * This method takes an in memory process flow definition and exports it to disk
   *
   * @param processFlowDefinition
   * @return Path of the ProcessFlow definition as XML
   */
  public String exportProcessFlow(ProcessFlowDefinitionWS processFlowDefinition) throws ProcessFlowManagerServiceException;

  /**
   * Takes the XML file as a String, the form the export methods return. The useExistingId flag
   * selects how the imported definition is identified.
   */
  public ProcessFlowDefinitionWS importProcessFlow(String xmlFile, boolean useExistingId) throws ProcessFlowManagerServiceException;

  /**
   * Returns the imported definition, without the update step the name implies.
   */
  public ProcessFlowDefinitionWS importProcessFlowWithoutUpdate(String xmlFile) throws ProcessFlowManagerServiceException;

  /**
   * This method takes the name of an existing process flow and returns a controlled copy
   * of that process flow, which is a processFlowDefinition that can be modified and saved
   * by a process flow design.
   *
   * @param processFlowDescriptorId
   * @return
   */
  public ProcessFlowDefinitionWS checkOut(String processFlowDescriptorId) throws ProcessFlowManagerServiceException;

  /**
   * Takes the id of an earlier checkOut, so the two calls work as a pair around edits to the copy.
   */
  public void checkIn(String processFlowDefinitionCheckOutId) throws ProcessFlowManagerServiceException;

  public void updateDefinition(ProcessFlowDefinitionWS processFlowDefinition) throws ProcessFlowManagerServiceException;

  /**
   * Starts a stored process flow by id with run settings. submitProcessFlow below runs an
   * in-memory definition instead, and both return submit info.
   */
  public ProcessFlowSubmitInfo startProcessFlow(String processflowId, ProcessflowSettings setting) throws ProcessFlowManagerServiceException;

  /**
   * Takes the process flow id, not a transaction id like the status methods below.
   */
  public void stopProcessFlow(String processFlowId) throws ProcessFlowManagerServiceException;

  public ProcessFlowSubmitInfo submitProcessFlow(ProcessFlowDefinitionWS processFlowDefinition) throws ProcessFlowManagerServiceException;

  /**
   * This method takes the id of a processFlow definition and returns a clone of
   * the process flow definition stored in the platform. This method is most
   * useful when there is a process flow definition object in the client;
   * for example as returned by the importProcessFlow(. . .) method, and
   * wish the client to be updated to the latest state stored in the runtime
   *
   * get a snapshot of a process flow from the design
   * (this is equivalent to opening a process flow in the design time
   * and is used when a client wants to get the latest copy of the
   * process flow from the platform)
   *
   * @param processFlowId Id of the process flow to snap shot
   * @return Process Flow Snapshot
   */
  public ProcessFlowDefinitionWS getSnapshot(String processFlowId) throws ProcessFlowManagerServiceException;

  public List<ProcessFlowDescriptorWS> listAllDescriptors() throws ProcessFlowManagerServiceException;

  public ProcessFlowDescriptorWS getDescriptor(String processflowId) throws ProcessFlowManagerServiceException;

  /**
   * Lists descriptors of the process flows connected to the given job, that is with an activity
   * that runs it.
   */
  public List<ProcessFlowDescriptorWS> listConnectedProcessFlows(String jobName) throws ProcessFlowManagerServiceException;

  /**
   * Returns the descriptors of the connected process flows it acted on.
   */
  public List<ProcessFlowDescriptorWS> unpublishConnectedProcessFlows(String jobName) throws ProcessFlowManagerServiceException;

  /**
   * Query results are ProcessFlowStatus entries, one for each transaction.
   */
  public List<ProcessFlowStatus> listProcessFlowStatus(WebServiceQuery query) throws ProcessFlowManagerServiceException;

  /**
   * Page number and page size are both long. Use getProcessFlowStatusCount with the same query to
   * size the pages: 45 matches at 20 rows per page gives 3 pages, the last holding 5.
   */
  public List<ProcessFlowStatus> listProcessFlowStatusByPage(WebServiceQuery query,
		  long pageNumber, long rowsByPage) throws ProcessFlowManagerServiceException;

  public long getProcessFlowStatusCount(WebServiceQuery query) throws ProcessFlowManagerServiceException;

  /**
   * Looks up by transaction id, which identifies one run, rather than by process flow id.
   */
  public ProcessFlowStatus getProcessFlowStatus(String processflowTransactionId) throws ProcessFlowManagerServiceException;

  /**
   * Returns the run's execution state as a String rather than the full status object.
   */
  public String getExecutionState(String processflowTransactionId) throws ProcessFlowManagerServiceException;

  public void removeProcessFlowStatus(String processflowTransactionId) throws ProcessFlowManagerServiceException;

  public List<ActivityDescriptorWS> listAllActivityDescriptors() throws ProcessFlowManagerServiceException;

  /**
   * Preview Notification object by applying payload to definition.
   * to resolve Placeholders. The Notification object can be inspected to get resources.
   * @param notificationDefinition
   *            to generate Notification object
   * @return Notification object after applying payload with the Definition and prior to invoking executor to send Notification.
   * @throws ProcessFlowManagerServiceException when underlying TemplateDefinition is invalid (i.e. contains invalid Resources)
   */
  public Notification previewNotification(NotificationDefinition notificationDefinition)
    throws ProcessFlowManagerServiceException;

  /**
   * Get output resources of given transaction id.
   * @param transactionId needed to identify output resources.
   * @return collection of FileResource
   * @throws ProcessFlowManagerServiceException
   */
  public Collection<FileResource> getFileResources(final String transactionId)
    throws ProcessFlowManagerServiceException;

  /**
   * The fully qualified exception is the same type as the imported one. Exposing returns
   * validation results, so a process flow can fail to expose.
   */
  public ValidationResults exposeProcessFlow(String processFlowId) throws com.g1.dcg.managers.common.ProcessFlowManagerServiceException;

  public void unExposeProcessFlow(String processFlowId) throws com.g1.dcg.managers.common.ProcessFlowManagerServiceException;

  /**
   * Reports whether exposeProcessFlow is in effect for this id.
   */
  public boolean isProcessFlowExposed(String processFlowId) throws com.g1.dcg.managers.common.ProcessFlowManagerServiceException;

}
