/*
 * Separate SOAP fault type with no state of its own; every constructor forwards to
 * SpectrumSoapLocalizedException, where a lone message or cause receives the generic error key.
 */
package com.g1.dcg.managers.common;

import javax.xml.ws.WebFault;

@WebFault
public class ServerManagerServiceException extends SpectrumSoapLocalizedException {

  private static final long serialVersionUID = -5988909681653829798L;

  public ServerManagerServiceException(String message) {
    super(message);
  }

  public ServerManagerServiceException(Exception e) {
    super(e);
  }

  public ServerManagerServiceException(Exception e, String key) {
    super(e, key);
  }
}
