/*
 * Defines the configuration operations for JDBC data source connections and drivers on top of the
 * inherited provider contract. Connections are addressed by name for deletion, and drivers by
 * their class name for deletion and lookup. Create, update and test take full connection or driver
 * objects. Every operation except unDeployAutoDeployedDriver reports problems as
 * DataSourceConfigurationException.
 */
package com.pb.spectrum.platform.server.config.core.datasource.jdbc;

import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceConfigurationException;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceConnection;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceDriver;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.JdbcDataSourceConfigurationProvider;
import com.pb.spectrum.platform.server.runtime.api.datasource.jdbc.DataSourceEntity;
import com.pb.spectrum.platform.server.runtime.api.datasource.jdbc.DataSourceItem;

import java.util.Set;

public interface JdbcDataSourceConfigurationManager extends JdbcDataSourceConfigurationProvider {
    String JDBC_CONNECTION_ACL_TYPE = "Resource Connection.Data Source";

    void createConnection(DataSourceConnection dataSourceConnection) throws DataSourceConfigurationException;

    void deleteConnection(String connectionName) throws DataSourceConfigurationException;

    void updateConnection(DataSourceConnection dataSourceConnection) throws DataSourceConfigurationException;

    void createDriver(DataSourceDriver dataSourceDriver) throws DataSourceConfigurationException;

    void deleteDriver(String driverClassName) throws DataSourceConfigurationException;

    void updateDriver(DataSourceDriver dataSourceDriver) throws DataSourceConfigurationException;

    void testConnection(DataSourceConnection dataSourceConnection) throws DataSourceConfigurationException;

    DataSourceEntity getEntityMetadata(DataSourceConnection dataSourceConnection, String entityName) throws DataSourceConfigurationException;

    /**
     * Looks up items in a schema of the given connection, narrowed by a regular expression pattern
     * and an integer of query flags, and returns them as a set.
     */
    Set<DataSourceItem> findDataSourceItems(DataSourceConnection dataSourceConnection, String schema, String regexFilterPattern, int queryFlags)
    throws DataSourceConfigurationException;

    String getQuoteIdentifier(DataSourceConnection dataSourceConnection) throws DataSourceConfigurationException;

    DataSourceDriver getDriverByName(String driverClassName) throws DataSourceConfigurationException;

    /**
     * Takes the driver together with a flag telling whether its file already exists; the matching
     * undeploy call identifies the driver only by an id string and declares no checked exception.
     */
    void deployAutoDeployedDriver(DataSourceDriver dataSourceDriver, boolean isFileExist) throws DataSourceConfigurationException;

    void unDeployAutoDeployedDriver(String id);

}
