package com.pb.spectrum.platform.server.config.core.notification.impl;

import com.pb.spectrum.platform.server.config.core.notification.NotificationConfigurationManager;
import com.pb.spectrum.platform.server.config.core.notification.SmtpTransport;
import com.pb.spectrum.platform.server.config.core.notification.Transport;

/**
 * One SMTP transport, with id "smtp", whose host name and sender address are given at start.
 */
public class NotificationConfigurationManagerImpl implements NotificationConfigurationManager {

	public static final String SMTP_TRANSPORT_ID = "smtp";

	private final String smtpHostname;
	private final String smtpFromAddress;

	public NotificationConfigurationManagerImpl(String smtpHostname, String smtpFromAddress) {
		this.smtpHostname = smtpHostname;
		this.smtpFromAddress = smtpFromAddress;
	}

	/**
	 * A new copy on each call.
	 */
	@Override
	public Transport getTransport(String id) {
		if (!SMTP_TRANSPORT_ID.equals(id)) {
			return null;
		}
		SmtpTransport smtp = new SmtpTransport();
		smtp.setId(SMTP_TRANSPORT_ID);
		smtp.setHostname(smtpHostname);
		smtp.setFromAddress(smtpFromAddress);
		return smtp;
	}
}
