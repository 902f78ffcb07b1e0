package com.pb.spectrum.platform.server.config.api.notification;

import java.util.ArrayList;
import java.util.List;

/**
 * A notification as it is sent: its subject and message with the placeholders filled in, and its
 * recipients.
 */
public class Notification {

	private String subject;
	private String message;
	private List<String> recipients = new ArrayList<>();

	public Notification() {
	}

	public Notification(String subject, String message, List<String> recipients) {
		this.subject = subject;
		this.message = message;
		this.recipients = recipients;
	}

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
