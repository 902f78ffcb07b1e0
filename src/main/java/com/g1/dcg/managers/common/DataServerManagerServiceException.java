/*
 * Separate SOAP fault type with no state of its own; every constructor forwards to
 * SpectrumSoapLocalizedException, where a lone message or cause receives the generic error key.
 */
package com.g1.dcg.managers.common;

import javax.xml.ws.WebFault;

@WebFault
public class DataServerManagerServiceException extends SpectrumSoapLocalizedException {

  private static final long serialVersionUID = -5867849974643305053L;

  public DataServerManagerServiceException(String message) {
    super(message);
  }

  public DataServerManagerServiceException(Exception e) {
    super(e);
  }

  public DataServerManagerServiceException(Exception e, String key) {
    super(e, key);
  }
}
