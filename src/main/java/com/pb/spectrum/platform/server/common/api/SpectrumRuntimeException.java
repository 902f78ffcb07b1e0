/*
 * Unchecked exception built from either a message or a cause alone.
 */
package com.pb.spectrum.platform.server.common.api;

/**
 * Unchecked base exception of the platform.
 */
public class SpectrumRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SpectrumRuntimeException(String message) {
		super(message);
	}

	/**
	 * The message is taken from the cause's toString.
	 */
	public SpectrumRuntimeException(Throwable cause) {
		super(cause);
	}
}
