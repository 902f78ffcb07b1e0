/*
 * Separate SOAP fault type with no state of its own; every constructor forwards to
 * SpectrumSoapLocalizedException, where a lone message or cause receives the generic error key.
 */
package com.g1.dcg.managers.common;

import javax.xml.ws.WebFault;

@WebFault
public class LocalSystemManagerServiceException extends SpectrumSoapLocalizedException {

  private static final long serialVersionUID = 1315453496549084541L;

  public LocalSystemManagerServiceException(String message) {
    super(message);
  }

  public LocalSystemManagerServiceException(Exception e) {
    super(e);
  }

  public LocalSystemManagerServiceException(Exception e, String key) {
    super(e, key);
  }
}
