package com.pb.spectrum.platform.server.config.api.fileserver;

/**
 * No file server connection has the name asked for.
 */
public class FileServerConnectionNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public FileServerConnectionNotFoundException(String message) {
		super(message);
	}
}
