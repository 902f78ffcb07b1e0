/*
 * Separate SOAP fault type with no state of its own; every constructor forwards to
 * SpectrumSoapLocalizedException, where a lone message or cause gets the generic key.
 */
package com.g1.dcg.managers.common;

import javax.xml.ws.WebFault;

@WebFault
public class TaskManagerServiceException extends SpectrumSoapLocalizedException {

  private static final long serialVersionUID = -8063875463023053083L;

  public TaskManagerServiceException(String message) {
    super(message);
  }

  public TaskManagerServiceException(Exception e) {
    super(e);
  }

  public TaskManagerServiceException(Exception e, String key) {
    super(e, key);
  }
}
