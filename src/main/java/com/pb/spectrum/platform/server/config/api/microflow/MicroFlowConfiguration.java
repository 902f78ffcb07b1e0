package com.pb.spectrum.platform.server.config.api.microflow;

/**
 * The micro-flow settings at one moment: whether a job fails when a micro-flow throws, and whether
 * micro-flow runs are logged in summary and in detail.
 */
public class MicroFlowConfiguration {

	private final boolean failJobOnMicroFlowException;
	private final boolean summaryLoggingEnabled;
	private final boolean detailLoggingEnabled;

	public MicroFlowConfiguration(boolean failJobOnMicroFlowException, boolean summaryLoggingEnabled, boolean detailLoggingEnabled) {
		this.failJobOnMicroFlowException = failJobOnMicroFlowException;
		this.summaryLoggingEnabled = summaryLoggingEnabled;
		this.detailLoggingEnabled = detailLoggingEnabled;
	}

	public boolean isFailJobOnMicroFlowException() {
		return failJobOnMicroFlowException;
	}

	public boolean isSummaryLoggingEnabled() {
		return summaryLoggingEnabled;
	}

	public boolean isDetailLoggingEnabled() {
		return detailLoggingEnabled;
	}
}
