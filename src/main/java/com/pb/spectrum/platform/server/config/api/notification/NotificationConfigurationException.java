package com.pb.spectrum.platform.server.config.api.notification;

/**
 * A notification setting could not be read or used.
 */
public class NotificationConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public NotificationConfigurationException(String message) {
		super(message);
	}
}
