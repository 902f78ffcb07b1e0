/*
 * Offers job execution as a REST resource. startJob finds an exposed dataflow by id and submits it
 * to the job runtime, and the other methods read or annotate the submitted job through the job and
 * report transaction providers. The providers and the configuration manager arrive through setters
 * and are shared by every call. Failures are rethrown as JobExecutorServiceException. startJob,
 * getExecutionState and addComment log them at debug level and pass on only the message, while
 * getExecutionResult passes the original exception as the cause without logging.
 */
package com.pb.spectrum.platform.server.config.core.ws.job;

import com.g1.dcg.manager.Manager;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;
import com.pb.spectrum.platform.server.config.api.flow.EntityType;
import com.pb.spectrum.platform.server.config.core.exposure.ExposureConfigurationManager;
import com.pb.spectrum.platform.server.runtime.api.job.JobRuntimeProvider;
import com.pb.spectrum.platform.server.runtime.executors.api.job.JobExecutionResult;
import com.pb.spectrum.platform.server.runtime.executors.api.job.JobExecutorService;
import com.pb.spectrum.platform.server.runtime.executors.api.job.JobExecutorServiceException;
import com.pb.spectrum.platform.server.runtime.executors.api.job.JobOptions;
import com.pb.spectrum.platform.server.runtime.executors.api.job.JobSubmitInfo;
import com.pb.spectrum.platform.server.transaction.api.job.JobStatus;
import com.pb.spectrum.platform.server.transaction.api.job.JobTransactionException;
import com.pb.spectrum.platform.server.transaction.api.job.JobTransactionProvider;
import com.pb.spectrum.platform.server.transaction.api.report.ReportDescriptor;
import com.pb.spectrum.platform.server.transaction.api.report.ReportTransactionProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ws.rs.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Manager
@Path("/jobexecutor")
public class JobExecutorJAXRSService implements JobExecutorService {
	private final static Logger log = LoggerFactory.getLogger(JobExecutorService.class);
	private ExposureConfigurationManager exposureConfigurationManager;
	private JobRuntimeProvider jobRuntimeProvider;
	private JobTransactionProvider jobTransactionProvider;
	private ReportTransactionProvider reportTransactionProvider;
	private String agentIdentifier;
	
	public void setExposureConfigurationManager(
			ExposureConfigurationManager exposureConfigurationManager) {
		this.exposureConfigurationManager = exposureConfigurationManager;
	}

	public void setJobRuntimeProvider(JobRuntimeProvider jobRuntimeProvider) {
		this.jobRuntimeProvider = jobRuntimeProvider;
	}

	public void setJobTransactionProvider(
			JobTransactionProvider jobTransactionProvider) {
		this.jobTransactionProvider = jobTransactionProvider;
	}

	public void setReportTransactionProvider(ReportTransactionProvider reportTransactionProvider) {
		this.reportTransactionProvider = reportTransactionProvider;
	}

	public void setAgentIdentifier(String agentIdentifier) {
		this.agentIdentifier = agentIdentifier;
	}

	@Override
	public JobSubmitInfo startJob(String jobDefinitionId, JobOptions options)
			throws JobExecutorServiceException {
		JobSubmitInfo jobSubmitInfo = null;
		log.debug("JobOptions: {}", options);
		try {
			// The exposed entity is looked up as a Dataflow and cast. An entity of another class
			// fails the cast, and that ClassCastException is caught below like any other failure.
			DataflowVersionDefinition jobDefinition = (DataflowVersionDefinition) exposureConfigurationManager.getExposedEntity(jobDefinitionId, EntityType.Dataflow);
			if (jobDefinition == null) {
				// This is thrown inside the try, so the catch below replaces it with a new
				// exception built from its message; the caller still sees "Unable to find job: "
				// followed by the id.
				throw new JobExecutorServiceException("Unable to find job: " + jobDefinitionId);
			} else {
            // jobSubmitInfo stays null only on paths that throw, so a normal return always carries
            // the provider's result.
            jobSubmitInfo = jobRuntimeProvider.submitJobDataflow(jobDefinition, options, true);
        }
		} catch (Exception e) {
			log.debug("Error", e);
			// Only the message is passed on, so the cause's stack trace survives only in the debug
			// log.
			throw new JobExecutorServiceException(e.getMessage());
		}
		return jobSubmitInfo;
	}

	@Override
	public String getExecutionState(String jobId)
			
		throws JobExecutorServiceException {
		String result = null;
		try {
			JobStatus job = jobTransactionProvider.getJob(jobId);
			if (job == null) {
				// A missing job becomes a RuntimeException so that the multi-catch below turns it
				// into a JobExecutorServiceException with the message "Job <id> not found".
				throw new RuntimeException("Job " + jobId + " not found");
			}
			// Returns the status string exactly as the stored job holds it.
			result = job.getStatus();
		} catch (RuntimeException | JobTransactionException e) {
			log.debug("Error", e);
			throw new JobExecutorServiceException(e.getMessage());
		}
		
		return result;		
	}

	@Override
	public void addComment(String jobId, String comment)
			
		throws JobExecutorServiceException {
		try {
			// Only JobTransactionException is converted; any runtime exception from the provider
			// reaches the caller unwrapped.
			jobTransactionProvider.addComment(jobId, comment);
		} catch (JobTransactionException e) {
			log.debug("Error", e);
			throw new JobExecutorServiceException(e.getMessage());
		}
	}

	@Override
	public JobExecutionResult getExecutionResult(String jobId)
			throws JobExecutorServiceException {
		try {
			// Unlike getExecutionState, there is no null check here. A missing job fails at getNum
			// with a NullPointerException, which the catch wraps.
			JobStatus job = jobTransactionProvider.getJob(jobId);
			JobExecutionResult result = new JobExecutionResult();
			result.setJobNum(job.getNum());
			result.setStarted(job.getStarted());
			result.setFinished(job.getFinished());
			result.setRecordsFailed(job.getRecordsFailed());
			result.setRecordsMalformed(job.getRecordsMalformed());
			result.setRecordsSucceeded(job.getRecordsSucceeded());
			result.setComments(job.getComments());
			List<String> reportInfo = new ArrayList<>();
			// Each report becomes one "id,format" string. For example, id r7 with format PDF gives
			// "r7,PDF", and with no reports the list is empty.
			Collection<ReportDescriptor> reports = reportTransactionProvider.listReports(jobId);
			for (ReportDescriptor desc : reports) {
				String infoString = desc.getId() + "," + desc.getOutputFormat();
				reportInfo.add(infoString);
			}
			result.setReportInfo(reportInfo);
			return result;
		} catch (Exception e) {
			throw new JobExecutorServiceException(e);
		}
	}

}
