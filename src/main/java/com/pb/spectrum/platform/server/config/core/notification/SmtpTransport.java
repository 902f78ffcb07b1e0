package com.pb.spectrum.platform.server.config.core.notification;

/**
 * Sends notifications as mail through an SMTP server, from one sender address.
 */
public class SmtpTransport extends Transport {

	private String hostname;
	private String fromAddress;

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}
}
