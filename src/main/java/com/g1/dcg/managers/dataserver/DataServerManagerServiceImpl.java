/*
 * Exposes the separator contract as a SOAP web service by passing each call to a
 * DataServerConfigurationManager supplied through a setter. Every method follows one pattern: an
 * optional trace log of the arguments, then a single call to the configuration manager, then a
 * trace log of any returned list, and finally conversion of any Exception into
 * DataServerManagerServiceException. Apart from the logger and the injected manager the class
 * holds no state, so results and persistence come entirely from that manager.
 */
package com.g1.dcg.managers.dataserver;

import com.g1.dcg.manager.Manager;
import com.g1.dcg.managers.common.DataServerManagerServiceException;
import com.pb.spectrum.platform.server.config.core.dataserver.DataServerConfigurationManager;
import com.pb.spectrum.productsdk.api.separator.Separator;

import java.util.List;

import javax.jws.WebService;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@Manager
@WebService(
  serviceName = "DataServerManagerService",
  portName = "DataServerManagerServicePortType",
  endpointInterface = "com.g1.dcg.managers.dataserver.DataServerManagerService")
public class DataServerManagerServiceImpl
  implements DataServerManagerService
{
  /**
   * Created per instance from the runtime class, so a subclass logs under its own name.
   */
  private Log log = LogFactory.getLog(this.getClass());
  
  /**
   * Must be set through setDataServerConfigurationManager before any service call. While it is
   * null, each method hits a NullPointerException, and the catch blocks turn that into
   * DataServerManagerServiceException.
   */
  private DataServerConfigurationManager dataServerConfigurationManager;

  public void setDataServerConfigurationManager(
      DataServerConfigurationManager dataServerConfigurationManager)
  {
    this.dataServerConfigurationManager = dataServerConfigurationManager;
  }

  public List<Separator> getFieldSeparators()
    throws DataServerManagerServiceException
  {
    // The isTraceEnabled check skips building the message string when trace logging is off.
    if (log.isTraceEnabled())
    {
      log.trace("getFieldSeparators");
    }
    try
    {
      List<Separator> fieldSeparators =
        dataServerConfigurationManager.getFieldSeparators();
      if (log.isTraceEnabled())
      {
        // ArrayUtils.toString renders the list through its toString, and prints {} if the manager
        // returned null instead of throwing.
        log.trace("getFieldSeparator result="+
          ArrayUtils.toString(fieldSeparators));
      }
      // The list is returned as the manager produced it, with no copy or filtering here, so a null
      // result passes through to the caller.
      return fieldSeparators;
    }
    catch (Exception e)
    {
      // Catching Exception covers runtime failures as well as checked ones, so web service clients
      // see only a DataServerManagerServiceException built from the original exception.
      throw new DataServerManagerServiceException(e);
    }
  }

  public void deleteFieldSeparator(Separator separator)
    throws DataServerManagerServiceException
  {
    if (log.isTraceEnabled())
    {
      log.trace("deleteFieldSeparator separator="+
        separator);
    }
    try
    {
      // The separator is forwarded without a null check, so the manager decides how a null or
      // unknown separator is treated.
      dataServerConfigurationManager.deleteFieldSeparator(separator);
    }
    catch (Exception e)
    {
      throw new DataServerManagerServiceException(e);
    }
  }

  public void saveFieldSeparator(Separator separator)
    throws DataServerManagerServiceException
  {
    if (log.isTraceEnabled())
    {
      log.trace("saveFieldSeparator separator="+
        separator);
    }
    try
    {
      // Save is forwarded the same way; the manager decides whether it inserts a new entry or
      // replaces an existing one.
      dataServerConfigurationManager.saveFieldSeparator(separator);
    }
    catch (Exception e)
    {
      throw new DataServerManagerServiceException(e);
    }
  }

  public List<Separator> getRecordSeparators()
    throws DataServerManagerServiceException
  {
    if (log.isTraceEnabled())
    {
      log.trace("getRecordSeparators");
    }
    try
    {
      // Record separators follow the same get pattern as field separators, including passing a
      // null result through.
      List<Separator> recordSeparators =
        dataServerConfigurationManager.getRecordSeparators();
      if (log.isTraceEnabled())
      {
        log.trace("getRecordSeparators result="+
          ArrayUtils.toString(recordSeparators));
      }
      return recordSeparators;
    }
    catch (Exception e)
    {
      throw new DataServerManagerServiceException(e);
    }
  }

  public void deleteRecordSeparator(Separator separator)
    throws DataServerManagerServiceException
  {
    if (log.isTraceEnabled())
    {
      log.trace("deleteRecordSeparator separator="+
        separator);
    }
    try
    {
      dataServerConfigurationManager.deleteRecordSeparator(separator);
    }
    catch (Exception e)
    {
      throw new DataServerManagerServiceException(e);
    }
  }

  public void saveRecordSeparator(Separator separator)
    throws DataServerManagerServiceException
  {
    if (log.isTraceEnabled())
    {
      log.trace("saveRecordSeparator separator="+
        separator);
    }
    try
    {
      dataServerConfigurationManager.saveRecordSeparator(separator);
    }
    catch (Exception e)
    {
      throw new DataServerManagerServiceException(e);
    }
  }

  public List<Separator> getTextQualifiers()
    throws DataServerManagerServiceException
  {
    if (log.isTraceEnabled())
    {
      log.trace("getTextQualifiers");
    }
    try
    {
      List<Separator> textQualifiers =
        dataServerConfigurationManager.getTextQualifiers();
      if (log.isTraceEnabled())
      {
        log.trace("getTextQualifiers result="+
          ArrayUtils.toString(textQualifiers));
      }
      return textQualifiers;
    }
    catch (Exception e)
    {
      throw new DataServerManagerServiceException(e);
    }
  }

  public void deleteTextQualifier(Separator separator)
    throws DataServerManagerServiceException
  {
    if (log.isTraceEnabled())
    {
      log.trace("deleteTextQualifier separator="+
        separator);
    }
    try
    {
      dataServerConfigurationManager.deleteTextQualifier(separator);
    }
    catch (Exception e)
    {
      throw new DataServerManagerServiceException(e);
    }
  }

  public void saveTextQualifier(Separator separator)
    throws DataServerManagerServiceException
  {
    if (log.isTraceEnabled())
    {
      log.trace("saveTextQualifier separator="+
        separator);
    }
    try
    {
      dataServerConfigurationManager.saveTextQualifier(separator);
    }
    catch (Exception e)
    {
      throw new DataServerManagerServiceException(e);
    }
  }

}
