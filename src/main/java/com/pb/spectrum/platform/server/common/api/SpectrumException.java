/*
 * Checked exception with an optional message and cause, and a constructor for each combination of
 * the two.
 */
package com.pb.spectrum.platform.server.common.api;

/**
 * Checked base exception of the platform.
 */
public class SpectrumException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Leaves message and cause null.
	 */
	public SpectrumException() {
	}

	public SpectrumException(String message) {
		super(message);
	}

	public SpectrumException(Throwable cause) {
		super(cause);
	}

	public SpectrumException(String message, Throwable cause) {
		super(message, cause);
	}
}
