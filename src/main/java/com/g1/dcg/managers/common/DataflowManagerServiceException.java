/*
 * Separate SOAP fault type with no state of its own; every constructor forwards to
 * SpectrumSoapLocalizedException, where a lone message or cause receives the generic error key.
 */
package com.g1.dcg.managers.common;

import javax.xml.ws.WebFault;

@WebFault
public class DataflowManagerServiceException extends SpectrumSoapLocalizedException {

  private static final long serialVersionUID = 708439254751172147L;

  public DataflowManagerServiceException(String message) {
    super(message);
  }

  public DataflowManagerServiceException(Exception e) {
    super(e);
  }

  public DataflowManagerServiceException(Exception e, String key) {
    super(e, key);
  }
}
