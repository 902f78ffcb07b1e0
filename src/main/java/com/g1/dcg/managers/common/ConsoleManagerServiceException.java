/*
 * Separate SOAP fault type with no state of its own; every constructor forwards to
 * SpectrumSoapLocalizedException, where a lone message or cause receives the generic error key.
 */
package com.g1.dcg.managers.common;

import javax.xml.ws.WebFault;

@WebFault
public class ConsoleManagerServiceException extends SpectrumSoapLocalizedException {

  private static final long serialVersionUID = 561642033655373107L;

  public ConsoleManagerServiceException(String message) {
    super(message);
  }

  public ConsoleManagerServiceException(Exception e) {
    super(e);
  }

  public ConsoleManagerServiceException(Exception e, String key) {
    super(e, key);
  }
}
