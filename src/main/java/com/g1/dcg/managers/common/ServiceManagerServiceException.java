/*
 * Separate SOAP fault type with no state of its own; every constructor forwards to
 * SpectrumSoapLocalizedException, where a lone message or cause receives the generic error key.
 */
package com.g1.dcg.managers.common;

import javax.xml.ws.WebFault;

@WebFault
public class ServiceManagerServiceException extends SpectrumSoapLocalizedException {

  private static final long serialVersionUID = -6716784226281470537L;

  public ServiceManagerServiceException(String message) {
    super(message);
  }

  public ServiceManagerServiceException(Exception e) {
    super(e);
  }

  public ServiceManagerServiceException(Exception e, String key) {
    super(e, key);
  }
}
