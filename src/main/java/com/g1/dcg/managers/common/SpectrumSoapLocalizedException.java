/*
 * Shared base of the manager fault exceptions that fills in a default error key and lets JAX-WS
 * marshal the parent's LocalizedErrorInfo as the fault detail.
 */
package com.g1.dcg.managers.common;

import com.pb.spectrum.platform.server.common.api.LocalizedErrorInfo;
import com.pb.spectrum.platform.server.common.api.SpectrumLocalizedException;

import javax.xml.ws.WebFault;

@WebFault
public class SpectrumSoapLocalizedException extends SpectrumLocalizedException {

  
  /**
   * Fallback key for the message-only and cause-only constructors, used when the caller gives no
   * key.
   */
  private final static String GENERIC_KEY = "pb.error.unexpectedError";

  public SpectrumSoapLocalizedException(String message) {
    super(message, GENERIC_KEY, null);
  }

  public SpectrumSoapLocalizedException(Exception e) {
    this(e, GENERIC_KEY);  
  }

  public SpectrumSoapLocalizedException(Exception e, String key) {
    super(e, key);
  }

  public LocalizedErrorInfo getFaultInfo() {
    return getLocalizedErrorInfo();
  }
}
