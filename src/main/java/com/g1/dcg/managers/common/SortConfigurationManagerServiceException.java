/*
 * Separate SOAP fault type with no state of its own; every one of its three constructors forwards
 * to SpectrumSoapLocalizedException, where a lone message or cause receives the generic error key.
 */
package com.g1.dcg.managers.common;

import javax.xml.ws.WebFault;

@WebFault
public class SortConfigurationManagerServiceException extends SpectrumSoapLocalizedException {

  private static final long serialVersionUID = -1338012723171664262L;

  public SortConfigurationManagerServiceException(String message) {
    super(message);
  }

  public SortConfigurationManagerServiceException(Exception e) {
    super(e);
  }

  public SortConfigurationManagerServiceException(Exception e, String key) {
    super(e, key);
  }
}
