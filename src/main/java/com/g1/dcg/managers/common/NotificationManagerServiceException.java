/*
 * Separate SOAP fault type with no state of its own; every one of its constructors forwards to
 * SpectrumSoapLocalizedException, where a lone message or cause receives the generic key.
 */
package com.g1.dcg.managers.common;

import javax.xml.ws.WebFault;

@WebFault
public class NotificationManagerServiceException extends SpectrumSoapLocalizedException {

  private static final long serialVersionUID = -4823543008377461931L;

  public NotificationManagerServiceException(String message) {
    super(message);
  }

  public NotificationManagerServiceException(Exception e) {
    super(e);
  }

  public NotificationManagerServiceException(Exception e, String key) {
    super(e, key);
  }
}
