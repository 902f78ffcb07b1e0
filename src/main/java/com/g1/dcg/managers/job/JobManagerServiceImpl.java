/*
 * Implements the job web service by delegating to injected runtime, transaction, configuration and
 * notification components, all set through setters before use. Lookups, removal, comments and
 * listing go to the JobTransactionProvider. Submission converts the web-service dataflow to a
 * DataflowVersionDefinition for the JobRuntimeProvider, and pause, resume and cancel go to the
 * JobRuntimePublisher. Listing builds a Search from the WebServiceQuery through searchFactory. A
 * join naming resourceBundles switches to a per-job search over jobs holding match-analysis bundle
 * types. Results are wrapped as JobResult, and every method except cancelJob wraps any exception
 * in JobManagerServiceException.
 */
package com.g1.dcg.managers.job;

import com.g1.dcg.manager.Manager;
import com.g1.dcg.managers.api.WebServiceQuery;
import com.g1.dcg.managers.common.JobManagerServiceException;
import com.g1.dcg.managers.dataflow.DataflowDefinitionConverter;
import com.g1.dcg.managers.dataflow.DataflowDefinitionWS;
import com.g1.dcg.managers.util.FieldTranslator;
import com.g1.dcg.managers.util.WebServiceQuerySearchFactory;
import com.g1.dcg.server.perfmon.Monitor;
import com.g1.dcg.server.perfmon.MonitorFactory;
import com.pb.spectrum.api.persistence.index.search.Query;
import com.pb.spectrum.api.persistence.index.search.QueryBuilder;
import com.pb.spectrum.api.persistence.index.search.Search;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;
import com.pb.spectrum.platform.server.config.api.dataflow.NotificationDefinition;
import com.pb.spectrum.platform.server.config.api.notification.Notification;
import com.pb.spectrum.platform.server.config.core.job.JobConfigurationManager;
import com.pb.spectrum.platform.server.config.core.notification.NotificationConfigurationManager;
import com.pb.spectrum.platform.server.runtime.api.job.JobRuntimeProvider;
import com.pb.spectrum.platform.server.runtime.api.job.JobRuntimePublisher;
import com.pb.spectrum.platform.server.runtime.executors.api.job.JobSubmitInfo;
import com.pb.spectrum.platform.server.transaction.api.job.JobStatus;
import com.pb.spectrum.platform.server.transaction.api.job.JobTransactionException;
import com.pb.spectrum.platform.server.transaction.api.job.JobTransactionProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.jws.WebParam;
import javax.jws.WebService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Implementation of the {@link JobManagerService} WebService that provides access
 * to jobs
 * </p>
 */
@Manager
@WebService(serviceName = "JobManagerService", portName = "JobManagerServicePortType",
endpointInterface = "com.g1.dcg.managers.job.JobManagerService")
public class JobManagerServiceImpl implements JobManagerService {

    /**
     * Passed to listJobsWithBundleType to pick the jobs considered when a query joins
     * resourceBundles.
     */
    private static final String[] DEFAULT_BUNDLE_TYPES =
            new String[] {"IntraflowMatchAnalysisData",
                    "InterflowMatchAnalysisData",
                    "TransactionalMatchAnalysisData"};

    /** log */
    private static Log log = LogFactory.getLog(JobManagerServiceImpl.class);

    /** required when submitting a job */
    private JobRuntimeProvider jobRuntimeProvider;
    /**
     * Target of pause, resume and cancel, which are addressed by both job ID and job name.
     */
    private JobRuntimePublisher jobRuntimePublisher;

    /** used to access job configuration */
    private JobConfigurationManager jobConfigManager;

    /**
     * Backs removal, lookup, snapshots, comments, listing and totals.
     */
    private JobTransactionProvider jobTransactionProvider;

    private NotificationConfigurationManager notificationConfigManager;

    /**
     * Used in both directions: web-service definition to version definition for submitJob, and
     * back again for getJobSnapshot.
     */
    private DataflowDefinitionConverter converter;

    /**
     * Turns a WebServiceQuery plus paging values, and optionally an extra Query, into the Search
     * the transaction provider runs.
     */
    private WebServiceQuerySearchFactory searchFactory;

    /**
     * Setter
     * @param runtimeProvider
     *     Job runtime provider
     */
    public void setJobRuntimeProvider(final JobRuntimeProvider runtimeProvider) {
        this.jobRuntimeProvider = runtimeProvider;
    }

    /**
     * Setter
     * @param runtimePublisher
     *     Runtime publisher
     */
    public void setJobRuntimePublisher(final JobRuntimePublisher runtimePublisher) {
        this.jobRuntimePublisher = runtimePublisher;
    }

    /**
     * Setter
     * @param jobConfigurationManager
     *     Job Configuration manager
     */
    public void setJobConfigurationManager(final JobConfigurationManager jobConfigurationManager) {
        this.jobConfigManager = jobConfigurationManager;
    }

    /**
     * Setter
     * @param transProvider
     *     Transaction provider
     */
    public void setJobTransactionProvider(final JobTransactionProvider transProvider) {
        this.jobTransactionProvider = transProvider;
    }

    /**
     * Setter
     * @param configManager
     *     Notification configuration manager
     */
    public void setNotificationConfigurationManager(final NotificationConfigurationManager configManager) {
        this.notificationConfigManager = configManager;
    }

    /**
     * Setter
     * @param converter
     *     Converts dataflow to web service equivalent
     */
    public void setConverter(final DataflowDefinitionConverter converter) {
        this.converter = converter;
    }

    /**
     * Setter
     * @param searchFactory
     *     Builds the search object
     */
    public void setSearchFactory(final WebServiceQuerySearchFactory searchFactory) {
        this.searchFactory = searchFactory;
    }

    @Override
    public long getMaximumMalformedRecords() throws JobManagerServiceException {
        try {
            return this.jobConfigManager.getMaximumMalformedRecords();
        } catch (final Exception e) {
            throw new JobManagerServiceException(e);
        }
    }

    @Override
    public void removeJob(final String id) throws JobManagerServiceException {
        try {
            this.jobTransactionProvider.removeJob(id);
        } catch (final Exception e) {
            throw new JobManagerServiceException(e);
        }
    }

    @Override
    public JobResult getJob(final String jobId) throws JobManagerServiceException {
        try {
            // An unknown ID gives null here, whereas getExecutionState throws for the same case.
            final JobStatus job =
                    this.jobTransactionProvider.getJob(jobId);
            if (job == null) {
                return null;
            }
            return new JobResult(job);
        } catch (final Exception e) {
            throw new JobManagerServiceException(e);
        }
    }

    @Override
    public DataflowDefinitionWS getJobSnapshot(final String jobId) throws JobManagerServiceException {
        try {
            final DataflowVersionDefinition dataflow =
                this.jobTransactionProvider.getJobSnapshot(jobId);
            if (dataflow == null) {
                // A missing snapshot is returned as null rather than passed to the converter.
                return null;
            }
            return converter.convert(dataflow);
        } catch (final Exception e) {
            throw new JobManagerServiceException(e);
        }
    }

    @Override
    public JobSubmitInfo submitJob(final DataflowDefinitionWS jobDefinition) throws JobManagerServiceException {
        try {
            final Monitor monitor = MonitorFactory.start("JobManagerService");
            // The guard avoids building the concatenated message when trace logging is off.
            if (log.isTraceEnabled()) {
                log.trace("submitJob jobDefinitionId="+jobDefinition.getId());
            }

            // The web-service definition must be converted before the runtime provider can accept
            // it.
            final DataflowVersionDefinition job = converter.convert(jobDefinition);
            JobSubmitInfo jobSubmitInfo =
                this.jobRuntimeProvider.submitJobDataflow(job, null, true);

            monitor.stop();
            return jobSubmitInfo;
        } catch (final Exception e) {
            throw new JobManagerServiceException(e);
        }
    }

    @Override
    public void pauseJob(@WebParam(name="jobId") final String jobId,
            @WebParam(name="jobName") final String jobName) throws JobManagerServiceException {
        try {
            this.jobRuntimePublisher.pauseJob(jobId, jobName);
        } catch (final Exception e) {
            throw new JobManagerServiceException(e);
        }
    }

    @Override
    public void resumeJob(@WebParam(name="jobId") final String jobId,
            @WebParam(name="jobName") final String jobName) throws JobManagerServiceException {
        try {
            this.jobRuntimePublisher.resumeJob(jobId, jobName);
        } catch (final Exception e) {
            throw new JobManagerServiceException(e);
        }
    }

    @Override
    public void cancelJob(@WebParam(name="jobId") final String jobId,
            @WebParam(name="jobName") final String jobName) {
        // This method has no try/catch, so any unchecked exception from the publisher reaches the
        // caller unwrapped. It declares no checked exception.
        this.jobRuntimePublisher.cancelJob(jobId, jobName);
    }

    @Override
    public void addCommentToJob(final String jobId,
            final String comment) throws JobManagerServiceException {
        try {
            this.jobTransactionProvider.addComment(jobId, comment);
        } catch (final Exception e) {
            throw new JobManagerServiceException(e);
        }
    }

    @Override
    public String getExecutionState(final String jobId)
            throws JobManagerServiceException {
        try {
            final JobStatus job =
                this.jobTransactionProvider.getJob(jobId);
            if (job == null) {
                // Thrown inside the try so the first catch below rethrows it as is instead of
                // wrapping it a second time.
                throw new JobManagerServiceException("Job "+jobId+" not found");
            }
            return job.getStatus();
        } catch (final JobManagerServiceException e) {
            throw e;
        } catch (final Exception e) {
            throw new JobManagerServiceException(e);
        }
    }

    @Override
    public List<JobResult> listJobs(
            final WebServiceQuery query)
            throws JobManagerServiceException {
        try {
            final List<JobStatus> jobs;
            // A null query is allowed here and takes the plain path. The resource-bundle path is
            // chosen only when the join contains resourceBundles.
            if (query != null && query.getJoin() != null && query.getJoin().contains("resourceBundles")) {
                jobs = queryResourceBundleJobs(query);
            } else {
                jobs = queryJobs(query);
            }
            return translateJobs(jobs);
        } catch (final Exception e) {
            throw new JobManagerServiceException(e);
        }
    }

    @Override
    public List<JobResult> getJobsByPage(final WebServiceQuery query, final long start, final long count) throws JobManagerServiceException {
        try {
            final List<JobStatus> jobs;
            // Same routing as listJobs, but start and count are passed down for paging.
            if (query.getJoin() != null && query.getJoin().contains("resourceBundles")) {
                jobs = queryResourceBundleJobsByPage(query, start, count);
            } else {
                jobs = queryJobsByPage(query, start, count);
            }
            return translateJobs(jobs);
        } catch (final Exception e) {
            throw new JobManagerServiceException(e);
        }
    }

    @Override
    public long getTotalCount(final WebServiceQuery query) throws JobManagerServiceException {
        try {
            // The count always uses the plain search path with no paging (start -1, count 0),
            // whatever the query's join holds.
            return queryJobsCount(query);
        } catch (final Exception e) {
            throw new JobManagerServiceException(e);
        }
    }

    /**
     * Perform resource bundle job query
     * @param query
     *    The WebService query to execute
     * @return
     *    The jobs meeting the WebService query
     * @throws JobTransactionException
     * @throws IOException
     */
    private List<JobStatus> queryResourceBundleJobs(final WebServiceQuery query)
            throws JobTransactionException, IOException {
        // With -1 and 0, the pager below applies no skip (Math.max(-1, 0) is 0) and no limit
        // (count 0 becomes Long.MAX_VALUE), so every match is returned.
        return queryResourceBundleJobsByPage(query, -1, 0);
    }

    /**
     * Perform queries for non resource bundle
     * @param query
     *    The WebService query to execute
     * @return
     *    The jobs meeting the WebService query
     * @throws IOException
     * @throws JobTransactionException
     */
    private List<JobStatus> queryJobs(final WebServiceQuery query)
            throws IOException, JobTransactionException {
        // The same -1 and 0 pair that queryJobsCount passes, so the search factory builds an
        // unpaged search.
        return queryJobsByPage(query, -1, 0);
    }

    /**
     * Finds the IDs of jobs holding any of DEFAULT_BUNDLE_TYPES, then runs the caller's query once
     * per ID, restricted to that _id. Results are concatenated in the order jobIds iterates. start
     * and count apply to the combined list.
     */
    private List<JobStatus> queryResourceBundleJobsByPage(final WebServiceQuery query, final long start, final long count) throws JobTransactionException, IOException {
        Collection<String> jobIds =
                this.jobTransactionProvider.listJobsWithBundleType(DEFAULT_BUNDLE_TYPES);
        if (query != null) {
            // Removes the rb.type clause and the "and" joining it. For "status = 'done' and
            // rb.type = 'X'", the first cut gives "status = 'done' and ", and cutting one
            // character before the last "and" leaves "status = 'done'". The filter must contain
            // rb.type after an "and", otherwise substring throws. The passed query is changed in
            // place.
            String localFilter =
                    query.getFilter().substring(0, query.getFilter().indexOf("rb.type"));
            localFilter = localFilter.substring(0, localFilter.lastIndexOf("and")-1);
            query.setFilter(localFilter);
        }
        final List<JobStatus> jobs =
                new ArrayList<JobStatus>();
        for (final String jobId : jobIds) {
            final Query jobQuery =
                    QueryBuilder.builder().term("_id", jobId).build();
            final Search search = this.searchFactory.create(query, FieldTranslator.JOB, -1, 0, jobQuery);
            final List<JobStatus> currentJobs =
                    this.jobTransactionProvider.listJobs(search, true);
            // Results are appended in the order jobIds iterates, so page boundaries depend on that
            // order.
            jobs.addAll(currentJobs);
        }
        // Pages the combined list. Example: with 30 jobs, start 10 and count 5 return items 10 to
        // 14, while start -1 and count 0 return all 30.
        return jobs.stream().skip(Math.max(start, 0)).limit(count > 0 ? count : Long.MAX_VALUE).collect(Collectors.toList());
    }

    private List<JobStatus> queryJobsByPage(final WebServiceQuery query, final long start, final long count) throws IOException, JobTransactionException {
        // Here paging is left to the search itself: start and count go straight to the factory.
        final Search search = this.searchFactory.create(query, FieldTranslator.JOB, start, count);
        return this.jobTransactionProvider.listJobs(search, false);
    }

    private long queryJobsCount(final WebServiceQuery query) throws IOException, JobTransactionException {
        final Search search = this.searchFactory.create(query, FieldTranslator.JOB, -1, 0);
        return this.jobTransactionProvider.getTotal(search);
    }

    private List<JobResult> translateJobs(final List<JobStatus> jobStatuses) {
        final List<JobResult> results = new ArrayList<JobResult>();
        // A null list from the provider yields an empty result rather than null.
        if (jobStatuses != null) {
            for (final JobStatus job : jobStatuses) {
                results.add(new JobResult(job));
            }
         }
        return results;
    }

    @Override
    public Notification previewNotification(final NotificationDefinition notificationDefinition) throws JobManagerServiceException {
        try {
            final Map<String, String> parameters =
                new HashMap<String, String>();
            // Each template parameter name maps to a fixed uppercase label, so the preview shows
            // where each job value would appear without needing a real job.
            parameters.put("jobId", "JOB_ID");
            parameters.put("jobName", "JOB_NAME");
            parameters.put("username", "USERNAME");
            parameters.put("status", "STATUS");
            parameters.put("startTime", "START_TIME");
            parameters.put("endTime", "END_TIME");
            parameters.put("comment", "COMMENTS");
            parameters.put("recordsProcessed", "RECORDS_PROCESSED");
            parameters.put("recordsSucceeded", "RECORDS_SUCCEEDED");
            parameters.put("recordsFailed", "RECORDS_FAILED");
            parameters.put("recordsMalformed", "RECORDS_MALFORMED");
            // Only the subject template, the message template and the destinations are taken from
            // the definition. The parameter map above supplies all values.
            return this.notificationConfigManager.previewNotification(notificationDefinition.getSubjectTemplate(),
                    notificationDefinition.getMessageTemplate(),
                    notificationDefinition.getDestinations(), parameters);
        } catch (final Exception e) {
            throw new JobManagerServiceException(e);
        }
    }

}
