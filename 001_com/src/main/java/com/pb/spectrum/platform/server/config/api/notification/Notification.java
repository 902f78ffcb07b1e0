package com.pb.spectrum.platform.server.config.api.notification;

import java.util.ArrayList;
import java.util.List;

/**
 * A notification made from a definition's templates, ready to be sent: its subject, message and
 * recipients.
 */
public class Notification {

	private String subject;
	private String message;
	private List<String> recipients = new ArrayList<>();

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<String> getRecipients() {
		return recipients;
	}

	public void setRecipients(List<String> recipients) {
		this.recipients = recipients;
	}
}
