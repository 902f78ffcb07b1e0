/*
 * Unchecked, so store calls need no throws clause, and the two-argument constructor keeps the
 * underlying failure as cause.
 */
package com.pb.spectrum.api.persistence;

/**
 * A failure of the store.
 */
public class PersistenceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public PersistenceException(String message) {
		super(message);
	}

	public PersistenceException(String message, Throwable cause) {
		super(message, cause);
	}
}
