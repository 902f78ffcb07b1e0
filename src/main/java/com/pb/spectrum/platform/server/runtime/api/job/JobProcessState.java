package com.pb.spectrum.platform.server.runtime.api.job;

/**
 * The states of a job; a job's status is the name of its state.
 */
public enum JobProcessState {
	SUBMITTED, RUNNING, PAUSED, SUCCEEDED, FAILED, CANCELED
}
