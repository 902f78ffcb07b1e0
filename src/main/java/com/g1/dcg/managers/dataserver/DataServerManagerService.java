/*
 * Declares the web service contract for managing three lists of Separator values on the data
 * server: field separators, record separators and text qualifiers. Each list has a get, a delete
 * and a save operation, and every operation reports failure only through
 * DataServerManagerServiceException.
 */
package com.g1.dcg.managers.dataserver;

import com.g1.dcg.managers.common.DataServerManagerServiceException;
import com.pb.spectrum.productsdk.api.separator.Separator;

import java.util.List;

import javax.jws.WebService;

/**
 * Interface of the DataServerManager service.
 * 
 *
 */
@WebService
public interface DataServerManagerService
{
  public List<Separator> getFieldSeparators()
    throws DataServerManagerServiceException;
  
  public void deleteFieldSeparator(Separator separator)
    throws DataServerManagerServiceException; 
  
  public void saveFieldSeparator(Separator separator)
    throws DataServerManagerServiceException;

  public List<Separator> getRecordSeparators()
    throws DataServerManagerServiceException;
  
  public void deleteRecordSeparator(Separator separator)
    throws DataServerManagerServiceException; 
  
  public void saveRecordSeparator(Separator separator)
    throws DataServerManagerServiceException;

  /**
   * Text qualifiers use the same Separator type and the same get, delete and save shape as the two
   * separator lists.
   */
  public List<Separator> getTextQualifiers()
    throws DataServerManagerServiceException;
  
  public void deleteTextQualifier(Separator separator)
    throws DataServerManagerServiceException; 
  
  public void saveTextQualifier(Separator separator)
    throws DataServerManagerServiceException;

}
