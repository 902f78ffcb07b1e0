/*
 * Separate SOAP fault type with no state of its own; every constructor forwards to
 * SpectrumSoapLocalizedException, where a lone message or cause gets the generic key.
 */
package com.g1.dcg.managers.common;

import javax.xml.ws.WebFault;

@WebFault
public class JobManagerServiceException extends SpectrumSoapLocalizedException {

  private static final long serialVersionUID = 1547988473158362968L;

  public JobManagerServiceException(String message) {
    super(message);
  }

  public JobManagerServiceException(Exception e) {
    super(e);
  }

  public JobManagerServiceException(Exception e, String key) {
    super(e, key);
  }
}
