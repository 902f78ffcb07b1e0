/*
 * Declares the web service contract for JDBC data source connections. It covers creating,
 * updating, deleting and testing connections, listing connections and drivers, and browsing the
 * entities and items reachable through a named connection. Every operation reports failure through
 * DataSourceManagerServiceException.
 */
package com.g1.dcg.managers.datasource;

import com.g1.dcg.managers.common.DataSourceManagerServiceException;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceConnection;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceDriver;
import com.pb.spectrum.platform.server.runtime.api.datasource.jdbc.DataSourceEntity;
import com.pb.spectrum.platform.server.runtime.api.datasource.jdbc.DataSourceItem;

import java.util.List;
import java.util.Set;

import javax.jws.WebService;

/** 
 * Interface of the DataSourceManager service.
 * 
 *
 */
@WebService
public interface DataSourceManagerService
{
  void createConnection(DataSourceConnection dataSourceConnection)
    throws DataSourceManagerServiceException;
  
  void deleteConnection(String name)
    throws DataSourceManagerServiceException; 
  
  void updateConnection(DataSourceConnection dataSourceConnection)
    throws DataSourceManagerServiceException;
  
  void testConnection(DataSourceConnection dataSourceConnection)
    throws DataSourceManagerServiceException;
  
  /**
   * The implementation returns null, not an exception, when no connection has the given name.
   */
  DataSourceConnection getConnectionByName(String name)
    throws DataSourceManagerServiceException;
  
  List<String> getConnectionNames()
    throws DataSourceManagerServiceException; 
  
  List<DataSourceConnection> getConnections()
    throws DataSourceManagerServiceException;
  
  List<DataSourceDriver> getDataSourceDrivers()
    throws DataSourceManagerServiceException;
  
  DataSourceDriver getDataSourceDriver(String name)
    throws DataSourceManagerServiceException;
  
  /**
   * Both metadata lookups take a connection name and resolve it to a stored connection first,
   * failing if none exists.
   */
  DataSourceEntity getEntityMetadata(String connectionName, String path)
    throws DataSourceManagerServiceException;
  
  Set<DataSourceItem> findDataSourceItems(String connectionName, String path, 
          String filter, int access)
    throws DataSourceManagerServiceException;
  
  /**
   * Takes a full connection object rather than a name, so no stored-connection lookup happens
   * before the call.
   */
  String getQuoteIdentifier(DataSourceConnection dataSourceConnection)
    throws DataSourceManagerServiceException;

}
