package com.pb.spectrum.api.security;

/**
 * A failure to read or change permissions.
 */
public class ProductSecurityException extends Exception {

	private static final long serialVersionUID = 1L;
}
