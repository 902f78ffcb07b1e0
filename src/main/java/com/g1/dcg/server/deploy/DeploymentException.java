package com.g1.dcg.server.deploy;

/**
 * A file that could not be deployed or undeployed.
 */
public class DeploymentException extends Exception {

	private static final long serialVersionUID = 1L;

	public DeploymentException(String message, Throwable cause) {
		super(message, cause);
	}
}
