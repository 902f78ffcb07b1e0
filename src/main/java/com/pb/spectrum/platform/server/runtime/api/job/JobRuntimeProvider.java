package com.pb.spectrum.platform.server.runtime.api.job;

import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;
import com.pb.spectrum.platform.server.runtime.executors.api.job.JobOptions;
import com.pb.spectrum.platform.server.runtime.executors.api.job.JobSubmitInfo;

/**
 * Runs jobs.
 */
public interface JobRuntimeProvider {

	/**
	 * Submits a job that runs the dataflow.
	 *
	 * @param options the job's input, or null for none
	 * @param start whether the job starts now; otherwise it stays submitted until resumed
	 * @return the new job's id and number
	 */
	JobSubmitInfo submitJobDataflow(DataflowVersionDefinition dataflow, JobOptions options, boolean start);
}
