/*
 * Separate SOAP fault type with no state of its own; every constructor forwards to
 * SpectrumSoapLocalizedException, where a lone message or cause gets the generic key.
 */
package com.g1.dcg.managers.common;

import javax.xml.ws.WebFault;

@WebFault
public class StageManagerServiceException extends SpectrumSoapLocalizedException {

  private static final long serialVersionUID = 3814372700911912512L;

  public StageManagerServiceException(String message) {
    super(message);
  }

  public StageManagerServiceException(Exception e) {
    super(e);
  }

  public StageManagerServiceException(Exception e, String key) {
    super(e, key);
  }
}
