package com.pb.spectrum.platform.server.config.api.account;

/**
 * A failure to read or change a user account.
 */
public class AccountConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public AccountConfigurationException(String message) {
		super(message);
	}
}
