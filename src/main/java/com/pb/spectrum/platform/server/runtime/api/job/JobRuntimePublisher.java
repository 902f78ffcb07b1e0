package com.pb.spectrum.platform.server.runtime.api.job;

/**
 * Controls running jobs. Each call fails with an unchecked exception for an unknown job or one
 * whose state does not allow it.
 */
public interface JobRuntimePublisher {

	/**
	 * A running job waits until it is resumed.
	 */
	void pauseJob(String jobId, String jobName);

	/**
	 * A paused job, or one submitted without starting, runs.
	 */
	void resumeJob(String jobId, String jobName);

	/**
	 * A running or paused job stops for good.
	 */
	void cancelJob(String jobId, String jobName);
}
