/*
 * Separate SOAP fault type with no state of its own; every constructor forwards to
 * SpectrumSoapLocalizedException, where a lone message or cause receives the generic error key.
 */
package com.g1.dcg.managers.common;

import javax.xml.ws.WebFault;

@WebFault
public class ReportManagerServiceException extends SpectrumSoapLocalizedException {

  private static final long serialVersionUID = 2263184326526217050L;

  public ReportManagerServiceException(String message) {
    super(message);
  }

  public ReportManagerServiceException(Exception e) {
    super(e);
  }

  public ReportManagerServiceException(Exception e, String key) {
    super(e, key);
  }
}
