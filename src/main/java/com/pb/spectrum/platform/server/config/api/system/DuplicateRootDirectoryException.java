package com.pb.spectrum.platform.server.config.api.system;

/**
 * A root directory with the same name exists already.
 */
public class DuplicateRootDirectoryException extends LocalSystemConfigurationException {

	private static final long serialVersionUID = 1L;

	public DuplicateRootDirectoryException(String message) {
		super(message);
	}
}
