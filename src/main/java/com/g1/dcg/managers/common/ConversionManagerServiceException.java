/*
 * Separate SOAP fault type with no state of its own; every constructor forwards to
 * SpectrumSoapLocalizedException, where a lone message or cause receives the generic error key.
 */
package com.g1.dcg.managers.common;

import javax.xml.ws.WebFault;

@WebFault
public class ConversionManagerServiceException extends SpectrumSoapLocalizedException {

  private static final long serialVersionUID = -334432277927574091L;

  public ConversionManagerServiceException(String message) {
    super(message);
  }

  public ConversionManagerServiceException(Exception e) {
    super(e);
  }

  public ConversionManagerServiceException(Exception e, String key) {
    super(e, key);
  }
}
