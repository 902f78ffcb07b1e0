package com.pb.spectrum.platform.server.common.api;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The Class LocalizedErrorInfo.
 */
@XmlRootElement(name = "SpectrumSoapLocalizedErrorInfo")
@XmlType
public class LocalizedErrorInfo {
  
  /** The key. */
  private String key;
  
  /** The message. */
  private String message;
  
  /** The params. */
  private Map<String, Object> params;
  
  /**
   * Instantiates a new localized error info.
   */
  public LocalizedErrorInfo() {
    super();
    // Params is never null, so addMessageParam works on instances built through the no-argument
    // constructor, which JAXB uses.
    params = new HashMap<>();
  }
  
  /**
   * Instantiates a new localized error info.
   *
   * @param message the message
   * @param key the key
   */
  public LocalizedErrorInfo(String message, String key) {
    super();
    // Key and message may be null; only params is guaranteed to be set.
    params = new HashMap<>();
    this.message = message;
    this.key = key;
  }
  
  /**
   * Adds the message param.
   *
   * @param key the key
   * @param value the value
   * @return the localized error info
   */
  public LocalizedErrorInfo addMessageParam(String key, Object value) {
    // A repeated key replaces the earlier value; returns this so calls can be chained.
    params.put(key, value);
    return this;
  }
  
  /**
   * Gets the key.
   *
   * @return the key
   */
  @XmlElement(name = "key")
  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }
  
  /**
   * Gets the message.
   *
   * @return the message
   */
  @XmlElement(name = "message")
  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }
  
  /**
   * Gets the params.
   *
   * @return the params
   */
  @XmlElement(name = "params")
  public Map<String, Object> getParams() {
    // Returns the live map, not a copy, so changes by callers show up in the serialized params.
    return params;
  }

  public void setParams(Map<String, Object> params) {
    this.params = params;
  }
}
