/*
 * Wraps failed ValidationResults. The message joins their messages with "; ", so the messages "a"
 * and "b" give "a; b".
 */
package com.pb.spectrum.platform.server.common.validation;

/**
 * A definition failed validation; its results say why.
 */
public class ValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so a serialized and restored exception returns null from getResults.
	 */
	private final transient ValidationResults results;

	public ValidationException(ValidationResults results) {
		super(String.join("; ", results.getMessages()));
		this.results = results;
	}

	public ValidationResults getResults() {
		return results;
	}
}
