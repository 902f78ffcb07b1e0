/*
 * Separate SOAP fault type with no state of its own; every constructor forwards to
 * SpectrumSoapLocalizedException, where a lone message or cause receives the generic error key.
 */
package com.g1.dcg.managers.common;

import javax.xml.ws.WebFault;

@WebFault
public class ExpirationManagerServiceException extends SpectrumSoapLocalizedException {

  private static final long serialVersionUID = 7302950723690056857L;

  public ExpirationManagerServiceException(String message) {
    super(message);
  }

  public ExpirationManagerServiceException(Exception e) {
    super(e);
  }

  public ExpirationManagerServiceException(Exception e, String key) {
    super(e, key);
  }
}
