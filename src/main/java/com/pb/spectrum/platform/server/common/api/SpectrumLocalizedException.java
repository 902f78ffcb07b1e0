package com.pb.spectrum.platform.server.common.api;

import java.util.Map;

/**
 * Checked exception that carries a message key and its parameters, so that a client can show the
 * error in its own language.
 */
public class SpectrumLocalizedException extends SpectrumException {

	private static final long serialVersionUID = 1L;

	private final String key;

	private final Map<String, Object> params;

	public SpectrumLocalizedException(String message, String key, Map<String, Object> params) {
		super(message);
		this.key = key;
		this.params = params;
	}

	public SpectrumLocalizedException(Exception e, String key) {
		super(e == null ? null : e.getMessage(), e);
		this.key = key;
		this.params = null;
	}

	/**
	 * The key, the message and the parameters as the fault bean that crosses SOAP.
	 */
	public LocalizedErrorInfo getLocalizedErrorInfo() {
		LocalizedErrorInfo info = new LocalizedErrorInfo(getMessage(), key);
		if (params != null) {
			params.forEach(info::addMessageParam);
		}
		return info;
	}
}
