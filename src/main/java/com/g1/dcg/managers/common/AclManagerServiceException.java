/*
 * Separate SOAP fault type with no state of its own; every constructor forwards to
 * SpectrumSoapLocalizedException, where a lone message or cause gets the generic key.
 */
package com.g1.dcg.managers.common;

import javax.xml.ws.WebFault;

@WebFault
public class AclManagerServiceException extends SpectrumSoapLocalizedException {

  private static final long serialVersionUID = 4454326726554697621L;

  public AclManagerServiceException(String message) {
    super(message);
  }

  public AclManagerServiceException(Exception e) {
    super(e);
  }

  public AclManagerServiceException(Exception e, String key) {
    super(e, key);
  }
}
