package com.pb.spectrum.platform.server.config.api.dataflow;

/**
 * What a dataflow is built to run as: a job, a service, or a subflow that other dataflows use as a
 * stage.
 */
public enum DataflowType {
	Job, Service, Subflow
}
