/*
 * Separate SOAP fault type with no state of its own; every constructor forwards to
 * SpectrumSoapLocalizedException, where a lone message or cause gets the generic key.
 */
package com.g1.dcg.managers.common;

import javax.xml.ws.WebFault;

@WebFault
public class TypeManagerServiceException extends SpectrumSoapLocalizedException {

  private static final long serialVersionUID = 5635198855315726190L;

  public TypeManagerServiceException(String message) {
    super(message);
  }

  public TypeManagerServiceException(Exception e) {
    super(e);
  }

  public TypeManagerServiceException(Exception e, String key) {
    super(e, key);
  }
}
