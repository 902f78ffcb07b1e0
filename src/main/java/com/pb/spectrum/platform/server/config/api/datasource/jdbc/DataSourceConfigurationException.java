package com.pb.spectrum.platform.server.config.api.datasource.jdbc;

/**
 * A failure to read, change or use the JDBC data source configuration.
 */
public class DataSourceConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public DataSourceConfigurationException(String message) {
		super(message);
	}
}
