/*
 * A service runtime failure that carries only a message, passed on to its parent exception type.
 */
package com.pb.spectrum.platform.server.runtime.api.service;

import com.pb.spectrum.platform.server.common.api.SpectrumRuntimeException;

/**
 * A failure of the service runtime.
 */
public class ServiceRuntimeException extends SpectrumRuntimeException {

	/**
	 * A fixed serialVersionUID keeps the serialized form stable when this class is recompiled.
	 */
	private static final long serialVersionUID = 1L;

	public ServiceRuntimeException(String message) {
		super(message);
	}
}
