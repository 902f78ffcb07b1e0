package com.pb.spectrum.platform.server.config.api.datasource.jdbc;

/**
 * No connection has the given name.
 */
public class ConnectionNotFoundException extends DataSourceConfigurationException {

	private static final long serialVersionUID = 1L;

	public ConnectionNotFoundException(String message) {
		super(message);
	}
}
