/*
 * Implements the JDBC data source web service by passing calls to a
 * JdbcDataSourceConfigurationManager supplied through a setter. Create and update trim the
 * connection name before passing the connection on. getConnectionByName turns a missing connection
 * into null, and getEntityMetadata and findDataSourceItems use that null to raise a
 * DataSourceConfigurationException before reaching the manager. getConnectionNames is built on
 * getConnections rather than on the manager directly, and every method converts any Exception into
 * DataSourceManagerServiceException.
 */
package com.g1.dcg.managers.datasource;

import com.g1.dcg.manager.Manager;
import com.g1.dcg.managers.common.DataSourceManagerServiceException;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.ConnectionNotFoundException;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceConfigurationException;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceConnection;
import com.pb.spectrum.platform.server.config.api.datasource.jdbc.DataSourceDriver;
import com.pb.spectrum.platform.server.config.core.datasource.jdbc.JdbcDataSourceConfigurationManager;
import com.pb.spectrum.platform.server.runtime.api.datasource.jdbc.DataSourceEntity;
import com.pb.spectrum.platform.server.runtime.api.datasource.jdbc.DataSourceItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.jws.WebService;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** 
 * Implementation of the DataSourceManager service.
 * 
 *
 */
@Manager
@WebService(
  serviceName = "DataSourceManagerService",
  portName = "DataSourceManagerServicePortType",
  endpointInterface = "com.g1.dcg.managers.datasource.DataSourceManagerService")
public class DataSourceManagerServiceImpl
  implements DataSourceManagerService
{
  private Log log = LogFactory.getLog(this.getClass());
     
  /**
   * Set through setJdbcDataSourceConfigurationManager before use. While it is null, every call
   * fails with a NullPointerException that ends up wrapped in DataSourceManagerServiceException.
   */
  private JdbcDataSourceConfigurationManager jdbcDataSourceConfigurationManager; 
  
  public void setJdbcDataSourceConfigurationManager(
    JdbcDataSourceConfigurationManager jdbcDataSourceConfigurationManager)
  {
    this.jdbcDataSourceConfigurationManager = 
      jdbcDataSourceConfigurationManager;
  }
  
  @Override
  public void createConnection(DataSourceConnection dataSourceConnection)
    throws DataSourceManagerServiceException
  {
    if (log.isTraceEnabled())
    {
      log.trace("createConnection dataSourceConnection="+dataSourceConnection);
    }
    try
    {
      // Trimming runs only for a non-null, non-empty name, so a null name reaches the manager as
      // null. For example "  sales " becomes "sales", while "   " passes the length check and is
      // trimmed to an empty string. The name is changed on the caller's object itself.
      if(dataSourceConnection.getName() != null && 
         dataSourceConnection.getName().length() > 0)
      {
        dataSourceConnection.setName(
          dataSourceConnection.getName().trim());
      }
      // The connection is handed over after trimming, so the manager receives the trimmed name.
      jdbcDataSourceConfigurationManager.createConnection(dataSourceConnection);
    }
    catch (Exception e)
    {
      throw new DataSourceManagerServiceException(e);
    }
  }
  
  @Override
  public void deleteConnection(String name)
    throws DataSourceManagerServiceException
  {
    if (log.isTraceEnabled())
    {
      log.trace("deleteConnection name="+name);
    }
    try
    {
      // Unlike create and update, the name is passed on untrimmed, so " sales" reaches the manager
      // with its leading space.
      jdbcDataSourceConfigurationManager.deleteConnection(name);
    }
    catch (Exception e)
    {
      throw new DataSourceManagerServiceException(e);
    }
  }
  
  @Override
  public void updateConnection(DataSourceConnection dataSourceConnection)
    throws DataSourceManagerServiceException
  {
    if (log.isTraceEnabled())
    {
      log.trace("updateConnection dataSourceConnection="+dataSourceConnection);
    }
    try
    {
      // Same trimming as createConnection, so a padded name such as " sales " reaches the manager
      // as "sales" in both calls.
      if(dataSourceConnection.getName() != null && 
         dataSourceConnection.getName().length() > 0)
      {
        dataSourceConnection.setName(
          dataSourceConnection.getName().trim());
      }
      jdbcDataSourceConfigurationManager.updateConnection(dataSourceConnection);
    }
    catch (Exception e)
    {
      throw new DataSourceManagerServiceException(e);
    }
  }
  
  @Override
  public void testConnection(DataSourceConnection dataSourceConnection)
    throws DataSourceManagerServiceException
  {
    try
    {
      if (log.isTraceEnabled())
      {
        log.trace("testConnection dataSourceConnection="+dataSourceConnection);
      }
      
      // The connection is tested as given, with no name trimming. The trace log sits inside the
      // try, so a failure while logging is wrapped as well.
      jdbcDataSourceConfigurationManager.testConnection(dataSourceConnection);
    }
    catch (Exception e)
    {
      throw new DataSourceManagerServiceException(e);
    }
  }
  
  @Override
  public DataSourceConnection getConnectionByName(String name)
    throws DataSourceManagerServiceException
  {
    if (log.isTraceEnabled())
    {
      log.trace("getConnectionByName name="+name);
    }

    // Remains null when the manager throws ConnectionNotFoundException, which is caught and
    // ignored. An unknown name therefore returns null while every other failure is still wrapped,
    // and the lookups below test for that null.
    DataSourceConnection result = null;
    try
    {        
      result = jdbcDataSourceConfigurationManager.getConnectionByName(name);
      if (log.isTraceEnabled())
      {
        log.trace("getConnectionByName name="+name+" result="+result);
      }
    }
    catch(ConnectionNotFoundException cnfe){}
    catch (Exception e)
    {
      throw new DataSourceManagerServiceException(e);
    }
    
    return result;
  }
  
  @Override
  public List<DataSourceConnection> getConnections()
    throws DataSourceManagerServiceException
  {
    if (log.isTraceEnabled())
    {
      log.trace("listConnections");
    }    
    try
    {
      // Calls listConnections and returns its list unchanged, including a null result.
      List<DataSourceConnection> result = 
        jdbcDataSourceConfigurationManager.listConnections();
        
      if (log.isTraceEnabled())
      {
        log.trace("listConnections result="+ArrayUtils.toString(result));
      }
      return result;
    }
    catch (Exception e)
    {
      throw new DataSourceManagerServiceException(e);
    }
  }
  
  @Override
  public List<String> getConnectionNames()
    throws DataSourceManagerServiceException
  {
    try
    {
      // Starts with an empty list, so a null or empty connection list yields an empty result
      // rather than null.
      List<String> names = new ArrayList<String>();
      // Going through getConnections reuses its trace logging. A failure there is already a
      // DataSourceManagerServiceException and is wrapped again by the catch below.
      List<DataSourceConnection> connections = getConnections();
      if (connections != null)
      {
        for (DataSourceConnection connection : connections)
        {
          // Names keep the order of the connection list, and a connection with a null name adds a
          // null entry.
          names.add(connection.getName());
        }
      }
      return names;
    }
    catch (Exception e)
    {
      throw new DataSourceManagerServiceException(e);
    }
  }
  
  @Override
  public List<DataSourceDriver> getDataSourceDrivers()
    throws DataSourceManagerServiceException
  {
    if (log.isTraceEnabled())
    {
      log.trace("listDataSourceDrivers");
    }
    
    try
    {
      List<DataSourceDriver> result =
        jdbcDataSourceConfigurationManager.listDataSourceDrivers();
        
      if (log.isTraceEnabled())
      {
        log.trace("listDataSourceDrivers result="+ArrayUtils.toString(result));
      }
      return result;
    }
    catch (Exception e)
    {
      throw new DataSourceManagerServiceException(e);
    }
  }
  
  @Override
  public DataSourceDriver getDataSourceDriver(String name)
    throws DataSourceManagerServiceException
  {
    if (log.isTraceEnabled())
    {
      log.trace("getDataSourceDriver name="+name);
    }
    
    try
    {
      // Resolves the driver by name; the manager decides how an unknown name is treated.
      DataSourceDriver result = 
        jdbcDataSourceConfigurationManager.getDriverByName(name);
      
      if (log.isTraceEnabled())
      {
        log.trace("getDataSourceDriver name="+name+
          " result="+result);
      }
      return result;
    }
    catch (Exception e)
    {
      throw new DataSourceManagerServiceException(e);
    }
  }
  
  @Override
  public DataSourceEntity getEntityMetadata(String connectionName, String path)
    throws DataSourceManagerServiceException
  {
    if (log.isTraceEnabled())
    {
      log.trace("getEntityMetadata connectionName="
        +connectionName+" path="+path);      
    }

    try
    {
      // The name is resolved first. An unknown name such as "sales" yields null, and the
      // DataSourceConfigurationException thrown below reaches the caller wrapped, with the message
      // "No configuration found with name sales".
      DataSourceConnection connection = getConnectionByName(connectionName);
      if(connection == null)
      {
        throw new DataSourceConfigurationException(
          "No configuration found with name " +
          connectionName);
      }
      // Passes the resolved connection object, not the name, together with the path unchanged.
      DataSourceEntity result = 
        jdbcDataSourceConfigurationManager.getEntityMetadata(
          connection, path);
  
      if (log.isTraceEnabled())
      {
        log.trace("getEntityMetadata connectionName="
          +connectionName+" path="+path+" result="+result);      
      }

      return result;
    }
    catch (Exception e)
    {
      throw new DataSourceManagerServiceException(e);
    }
  }
  
  @Override
  public Set<DataSourceItem> findDataSourceItems(
    String connectionName, String path, String filter, int access)
    throws DataSourceManagerServiceException
  {
    if (log.isTraceEnabled())
    {
      log.trace("findDataSourceItems connectionName="+connectionName+
        " path="+path+
        " filter="+filter+
        " access="+access);      
    }

    try
    {
      // Same lookup and missing-name error as getEntityMetadata, so the manager is only called
      // with a connection returned by getConnectionByName.
      DataSourceConnection connection = getConnectionByName(connectionName);    
      if(connection == null)
      {
        throw new DataSourceConfigurationException(
          "No configuration found with name " +
          connectionName);
      }
      
      // Path, filter and access are forwarded as received, with no validation here.
      Set<DataSourceItem> result = 
        jdbcDataSourceConfigurationManager.findDataSourceItems(
          connection, path, filter, access);
  
      if (log.isTraceEnabled())
      {
        log.trace("findDataSourceItems connectionName="+connectionName+
          " path="+path+
          " filter="+filter+
          " access="+access+
          " result="+ArrayUtils.toString(result));      
      }
      return result;
    }
    catch (Exception e)
    {
      throw new DataSourceManagerServiceException(e);
    }
  }

  @Override
  public String getQuoteIdentifier(DataSourceConnection dataSourceConnection)
    throws DataSourceManagerServiceException
  {
    try
    {
      if (log.isTraceEnabled())
      {
        log.trace("getQuoteIdentifier dataSourceConnection="
          +dataSourceConnection);
      }
      // No lookup or trimming happens here; the manager works directly on the connection object
      // sent by the client.
      return jdbcDataSourceConfigurationManager.getQuoteIdentifier(dataSourceConnection);
    }
    catch (Exception e)
    {
      throw new DataSourceManagerServiceException(e);
    }
  }
  
    
}
