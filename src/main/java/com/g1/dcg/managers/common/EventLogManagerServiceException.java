/*
 * Separate SOAP fault type with no state of its own; every constructor forwards to
 * SpectrumSoapLocalizedException, where a lone message or cause receives the generic error key.
 */
package com.g1.dcg.managers.common;

import javax.xml.ws.WebFault;

@WebFault
public class EventLogManagerServiceException extends SpectrumSoapLocalizedException {

  private static final long serialVersionUID = -1926880997854316605L;

  public EventLogManagerServiceException(String message) {
    super(message);
  }

  public EventLogManagerServiceException(Exception e) {
    super(e);
  }

  public EventLogManagerServiceException(Exception e, String key) {
    super(e, key);
  }
}
