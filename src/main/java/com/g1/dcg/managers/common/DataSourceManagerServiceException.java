/*
 * Separate SOAP fault type with no state of its own; every constructor forwards to
 * SpectrumSoapLocalizedException, where a lone message or cause receives the generic error key.
 */
package com.g1.dcg.managers.common;

import javax.xml.ws.WebFault;

@WebFault
public class DataSourceManagerServiceException extends SpectrumSoapLocalizedException {

  private static final long serialVersionUID = 4456423073918294737L;

  public DataSourceManagerServiceException(String message) {
    super(message);
  }

  public DataSourceManagerServiceException(Exception e) {
    super(e);
  }

  public DataSourceManagerServiceException(Exception e, String key) {
    super(e, key);
  }
}
