/*
 * Separate SOAP fault type with no state of its own; every constructor forwards to
 * SpectrumSoapLocalizedException, where a lone message or cause receives the generic error key.
 */
package com.g1.dcg.managers.common;

import javax.xml.ws.WebFault;

@WebFault
public class FileServerManagerServiceException extends SpectrumSoapLocalizedException {

  private static final long serialVersionUID = -9191557495954139027L;

  public FileServerManagerServiceException(String message) {
    super(message);
  }

  public FileServerManagerServiceException(Exception e) {
    super(e);
  }

  public FileServerManagerServiceException(Exception e, String key) {
    super(e, key);
  }
}
