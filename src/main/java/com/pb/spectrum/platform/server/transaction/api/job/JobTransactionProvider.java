package com.pb.spectrum.platform.server.transaction.api.job;

import com.pb.spectrum.api.persistence.index.search.Search;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;

import java.util.Collection;
import java.util.List;

/**
 * The records of the jobs that ran: their status, comments and the dataflows they ran.
 */
public interface JobTransactionProvider {

	/**
	 * @return the job's status, or null for an unknown job
	 */
	JobStatus getJob(String jobId) throws JobTransactionException;

	/**
	 * Appends a comment to the job's comments.
	 */
	void addComment(String jobId, String comment) throws JobTransactionException;

	/**
	 * Forgets the job; an unknown job is ignored.
	 */
	void removeJob(String jobId);

	/**
	 * @return a copy of the dataflow as the job was submitted with it, or null for an unknown job
	 */
	DataflowVersionDefinition getJobSnapshot(String jobId);

	/**
	 * @return the ids of the jobs that hold a resource bundle of one of the types
	 */
	Collection<String> listJobsWithBundleType(String[] bundleTypes);

	/**
	 * The jobs the search finds among the indexed jobs, in its order and page.
	 *
	 * @param withBundles whether the caller searches for jobs by their resource bundles
	 */
	List<JobStatus> listJobs(Search search, boolean withBundles) throws JobTransactionException;

	/**
	 * @return the number of jobs the search's query finds, whatever its page
	 */
	long getTotal(Search search) throws JobTransactionException;
}
