/*
 * Separate SOAP fault type with no state of its own; every constructor forwards to
 * SpectrumSoapLocalizedException, where a lone message or cause receives the generic error key.
 */
package com.g1.dcg.managers.common;

import javax.xml.ws.WebFault;

@WebFault
public class FolderManagerServiceException extends SpectrumSoapLocalizedException {

  private static final long serialVersionUID = 7719951197536476409L;

  public FolderManagerServiceException(String message) {
    super(message);
  }

  public FolderManagerServiceException(Exception e) {
    super(e);
  }

  public FolderManagerServiceException(Exception e, String key) {
    super(e, key);
  }
}
