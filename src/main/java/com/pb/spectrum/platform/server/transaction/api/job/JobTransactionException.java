package com.pb.spectrum.platform.server.transaction.api.job;

/**
 * A job's record could not be read or changed.
 */
public class JobTransactionException extends Exception {

	private static final long serialVersionUID = 1L;

	public JobTransactionException(String message) {
		super(message);
	}
}
