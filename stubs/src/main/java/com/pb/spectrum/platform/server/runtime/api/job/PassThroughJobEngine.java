package com.pb.spectrum.platform.server.runtime.api.job;

import com.g1.dcg.server.security.SecurityHelper;
import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.api.persistence.InMemoryStore;
import com.pb.spectrum.api.persistence.index.search.Search;
import com.pb.spectrum.platform.server.common.data.DataMapUtil;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition.ReportDefinition;
import com.pb.spectrum.platform.server.config.api.report.ReportConfigurationProvider;
import com.pb.spectrum.platform.server.runtime.api.dataflow.PassThroughDataflowRuntime;
import com.pb.spectrum.platform.server.runtime.executors.api.job.JobOptions;
import com.pb.spectrum.platform.server.runtime.executors.api.job.JobSubmitInfo;
import com.pb.spectrum.platform.server.transaction.api.job.JobStatus;
import com.pb.spectrum.platform.server.transaction.api.job.JobTransactionException;
import com.pb.spectrum.platform.server.transaction.api.job.JobTransactionProvider;
import com.pb.spectrum.platform.server.transaction.api.report.ReportDescriptor;
import com.pb.spectrum.platform.server.transaction.api.report.ReportTransactionProvider;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Stand-in for the job engine: the job runtime provider and publisher and the job and report
 * transaction providers in one. A submitted job gets an id and a number, and runs its dataflow on
 * the records of its options through the dataflow runtime, at once or, with a run delay, that long
 * after it starts or resumes. It records the user, state, times, record counts (the records given
 * to the flow's inputs and stages all succeed), the dataflow as submitted and, once it succeeds,
 * one report per report of the dataflow in the system's default output format. Each job is
 * indexed in the store's history index under type "job".
 */
public class PassThroughJobEngine implements JobRuntimeProvider, JobRuntimePublisher, JobTransactionProvider, ReportTransactionProvider {

	private static final String TYPE = "job";

	private static class Job {
		final JobStatus status;
		final DataflowVersionDefinition dataflow;
		final Map<String, List<DataMap>> inputs = new LinkedHashMap<>();
		Future<?> run;

		Job(JobStatus status, DataflowVersionDefinition dataflow) {
			this.status = status;
			this.dataflow = dataflow;
		}
	}

	private final Map<String, Job> jobs = new HashMap<>();
	private final ScheduledExecutorService runner = Executors.newSingleThreadScheduledExecutor(task -> {
		Thread thread = new Thread(task, "jobs");
		thread.setDaemon(true);
		return thread;
	});
	private int lastNum;
	private long runDelay;
	private PassThroughDataflowRuntime dataflowRuntime;
	private InMemoryStore store;
	private ReportConfigurationProvider reportConfigurationProvider;

	public void setDataflowRuntime(PassThroughDataflowRuntime dataflowRuntime) {
		this.dataflowRuntime = dataflowRuntime;
	}

	public void setStore(InMemoryStore store) {
		this.store = store;
	}

	public void setReportConfigurationProvider(ReportConfigurationProvider reportConfigurationProvider) {
		this.reportConfigurationProvider = reportConfigurationProvider;
	}

	/**
	 * @param runDelay the milliseconds a job runs for before it finishes; 0 runs it at once
	 */
	public void setRunDelay(long runDelay) {
		this.runDelay = runDelay;
	}

	@Override
	public synchronized JobSubmitInfo submitJobDataflow(DataflowVersionDefinition dataflow, JobOptions options, boolean start) {
		JobStatus status = new JobStatus(UUID.randomUUID().toString(), ++lastNum, dataflow.getName(),
				SecurityHelper.getInstance().getLoggedInUserName());
		status.setStatus(JobProcessState.SUBMITTED.name());
		Job job = new Job(status, dataflow);
		if (options != null) {
			options.getInputs().forEach((id, records) -> job.inputs.put(id,
					records.stream().map(DataMapUtil::create).collect(Collectors.toList())));
		}
		jobs.put(status.getId(), job);
		if (start) {
			start(job);
		} else {
			index(job);
		}
		return new JobSubmitInfo(status.getId(), status.getNum());
	}

	private void start(Job job) {
		if (job.status.getStarted() == null) {
			job.status.setStarted(new Date());
		}
		setState(job, JobProcessState.RUNNING);
		if (runDelay <= 0) {
			run(job);
		} else {
			job.run = runner.schedule(() -> run(job), runDelay, TimeUnit.MILLISECONDS);
		}
	}

	private synchronized void run(Job job) {
		if (!JobProcessState.RUNNING.name().equals(job.status.getStatus())) {
			return;
		}
		try {
			Map<String, List<DataMap>> received = dataflowRuntime.run(job.dataflow, job.inputs);
			job.status.setRecordsSucceeded(job.inputs.keySet().stream().mapToLong(id -> received.getOrDefault(id, List.of()).size()).sum());
			String format = reportConfigurationProvider.getSystemReportConfiguration().getDefaultOutputFormat();
			for (ReportDefinition report : job.dataflow.getReports()) {
				job.status.getReports().add(new ReportDescriptor(UUID.randomUUID().toString(), report.getReportTemplateName(), format));
			}
			finish(job, JobProcessState.SUCCEEDED);
		} catch (RuntimeException e) {
			finish(job, JobProcessState.FAILED);
		}
	}

	private void finish(Job job, JobProcessState state) {
		job.status.setFinished(new Date());
		setState(job, state);
	}

	private void setState(Job job, JobProcessState state) {
		job.status.setStatus(state.name());
		index(job);
	}

	private void index(Job job) {
		JobStatus status = job.status;
		Map<String, Object> document = new HashMap<>();
		document.put("id", status.getId());
		document.put("itemID", status.getNum());
		document.put("name", status.getName());
		document.put("user", status.getUser());
		document.put("status", status.getStatus());
		document.put("started", status.getStarted());
		document.put("finished", status.getFinished());
		document.put("recordsProcessed", status.getRecordsSucceeded() + status.getRecordsFailed() + status.getRecordsMalformed());
		document.put("recordsSucceeded", status.getRecordsSucceeded());
		document.put("recordsFailed", status.getRecordsFailed());
		document.put("recordsMalformed", status.getRecordsMalformed());
		document.put("reportCount", status.getReports().size());
		document.put("reports", status.getReports().size());
		store.index(TYPE, status.getId(), document);
	}

	/**
	 * The job, if it is in one of the states, with its scheduled run called off.
	 */
	private Job find(String jobId, JobProcessState... states) {
		Job job = jobs.get(jobId);
		if (job == null) {
			throw new IllegalArgumentException("Job " + jobId + " not found");
		}
		if (!Arrays.stream(states).map(JobProcessState::name).collect(Collectors.toList()).contains(job.status.getStatus())) {
			throw new IllegalStateException("Job " + jobId + " is " + job.status.getStatus());
		}
		if (job.run != null) {
			job.run.cancel(false);
		}
		return job;
	}

	@Override
	public synchronized void pauseJob(String jobId, String jobName) {
		setState(find(jobId, JobProcessState.RUNNING), JobProcessState.PAUSED);
	}

	@Override
	public synchronized void resumeJob(String jobId, String jobName) {
		start(find(jobId, JobProcessState.PAUSED, JobProcessState.SUBMITTED));
	}

	@Override
	public synchronized void cancelJob(String jobId, String jobName) {
		finish(find(jobId, JobProcessState.SUBMITTED, JobProcessState.RUNNING, JobProcessState.PAUSED), JobProcessState.CANCELED);
	}

	@Override
	public synchronized JobStatus getJob(String jobId) {
		Job job = jobs.get(jobId);
		return job == null ? null : job.status;
	}

	@Override
	public synchronized void addComment(String jobId, String comment) throws JobTransactionException {
		JobStatus status = getJob(jobId);
		if (status == null) {
			throw new JobTransactionException("Job " + jobId + " not found");
		}
		status.getComments().add(comment);
	}

	@Override
	public synchronized void removeJob(String jobId) {
		Job job = jobs.remove(jobId);
		if (job != null && job.run != null) {
			job.run.cancel(false);
		}
		store.unindex(TYPE, jobId);
	}

	@Override
	public synchronized DataflowVersionDefinition getJobSnapshot(String jobId) {
		Job job = jobs.get(jobId);
		return job == null ? null : job.dataflow;
	}

	@Override
	public synchronized Collection<String> listJobsWithBundleType(String[] bundleTypes) {
		return jobs.values().stream()
				.filter(job -> job.status.getResourceBundles().stream().anyMatch(bundle -> Arrays.asList(bundleTypes).contains(bundle.getType())))
				.map(job -> job.status.getId()).collect(Collectors.toList());
	}

	@Override
	public synchronized List<JobStatus> listJobs(Search search, boolean withBundles) {
		return store.search(search).stream().map(document -> getJob((String) document.get("_id"))).filter(Objects::nonNull)
				.collect(Collectors.toList());
	}

	@Override
	public long getTotal(Search search) {
		return store.count(search);
	}

	@Override
	public synchronized Collection<ReportDescriptor> listReports(String jobId) {
		JobStatus status = getJob(jobId);
		return status == null ? List.of() : status.getReports();
	}
}
