/*
 * Separate SOAP fault type with no state of its own; every one of its constructors forwards to
 * SpectrumSoapLocalizedException, where a lone message or cause receives the generic key.
 */
package com.g1.dcg.managers.common;

import javax.xml.ws.WebFault;

@WebFault
public class ProcessFlowManagerServiceException extends SpectrumSoapLocalizedException {

  private static final long serialVersionUID = -6613656124220235533L;

  public ProcessFlowManagerServiceException(String message) {
    super(message);
  }

  public ProcessFlowManagerServiceException(Exception e) {
    super(e);
  }

  public ProcessFlowManagerServiceException(Exception e, String key) {
    super(e, key);
  }
}
