/*
 * Separate SOAP fault type with no state of its own; every constructor forwards to
 * SpectrumSoapLocalizedException, where a lone message or cause receives the generic error key.
 */
package com.g1.dcg.managers.common;

import javax.xml.ws.WebFault;

@WebFault
public class VersioningManagerServiceException extends SpectrumSoapLocalizedException {

  private static final long serialVersionUID = 1404106788018034786L;

  public VersioningManagerServiceException(String message) {
    super(message);
  }

  public VersioningManagerServiceException(Exception e) {
    super(e);
  }

  public VersioningManagerServiceException(Exception e, String key) {
    super(e, key);
  }
}
