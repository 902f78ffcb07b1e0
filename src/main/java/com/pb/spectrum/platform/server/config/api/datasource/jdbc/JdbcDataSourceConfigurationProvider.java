package com.pb.spectrum.platform.server.config.api.datasource.jdbc;

import java.util.List;

/**
 * Reads the JDBC connections and drivers.
 */
public interface JdbcDataSourceConfigurationProvider {

	/**
	 * @throws ConnectionNotFoundException when no connection has the name
	 */
	DataSourceConnection getConnectionByName(String name) throws DataSourceConfigurationException;

	List<DataSourceConnection> listConnections();

	List<DataSourceDriver> listDataSourceDrivers();
}
