/*
 * Web-service contract for job management. It covers reading the malformed-record limit, looking
 * up, removing and submitting jobs, pausing, resuming and cancelling them, adding comments,
 * reading a job's execution state, listing jobs that match a WebServiceQuery either whole or one
 * page at a time with a matching total, and previewing a notification. Jobs are addressed by
 * string ID, and pause, resume and cancel also take the job name.
 */
package com.g1.dcg.managers.job;

import com.g1.dcg.managers.api.WebServiceQuery;
import com.g1.dcg.managers.common.JobManagerServiceException;
import com.g1.dcg.managers.dataflow.DataflowDefinitionWS;
import com.pb.spectrum.platform.server.config.api.dataflow.NotificationDefinition;
import com.pb.spectrum.platform.server.config.api.notification.Notification;
import com.pb.spectrum.platform.server.runtime.executors.api.job.JobSubmitInfo;

import java.util.List;

import javax.jws.WebService;

@WebService
public interface JobManagerService {

    long getMaximumMalformedRecords() throws JobManagerServiceException;

    void removeJob(String id) throws JobManagerServiceException;

    JobResult getJob(String jobId) throws JobManagerServiceException;

    DataflowDefinitionWS getJobSnapshot(String jobId) throws JobManagerServiceException;

    JobSubmitInfo submitJob(DataflowDefinitionWS jobDefinition) throws JobManagerServiceException;

    void pauseJob(final String id, final String jobName) throws JobManagerServiceException;

    void resumeJob(final String id, final String jobName) throws JobManagerServiceException;

    void cancelJob(final String id, final String jobName) throws JobManagerServiceException;

    void addCommentToJob(final String id, final String comment) throws JobManagerServiceException;

    String getExecutionState(String jobId) throws JobManagerServiceException;

    List<JobResult> listJobs(final WebServiceQuery query) throws JobManagerServiceException;

    /**
     * offset and count select a slice of the matching jobs for paging. getTotalCount gives the
     * overall size.
     */
    List<JobResult> getJobsByPage(final WebServiceQuery query, final long offset, final long count) throws JobManagerServiceException;

    /**
     * Number of jobs matching the query, used together with getJobsByPage to size the pages.
     */
    long getTotalCount(final WebServiceQuery query) throws JobManagerServiceException;

    Notification previewNotification(final NotificationDefinition notificationDefinition)
            throws JobManagerServiceException;

}
