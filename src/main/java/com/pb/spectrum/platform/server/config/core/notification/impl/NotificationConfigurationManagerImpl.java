/*
 * Serves a single SMTP transport built from settings given at start, and builds notification
 * previews by plain text substitution. getTransport answers only the id "smtp" and builds a fresh
 * SmtpTransport each time. previewNotification runs fill over the subject and the message with the
 * same values and copies the destination list.
 */
package com.pb.spectrum.platform.server.config.core.notification.impl;

import com.pb.spectrum.platform.server.config.api.notification.Notification;
import com.pb.spectrum.platform.server.config.core.notification.NotificationConfigurationManager;
import com.pb.spectrum.platform.server.config.core.notification.SmtpTransport;
import com.pb.spectrum.platform.server.config.core.notification.Transport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
		// Calling equals on the constant means a null id returns null rather than throwing.
		if (!SMTP_TRANSPORT_ID.equals(id)) {
			return null;
		}
		SmtpTransport smtp = new SmtpTransport();
		smtp.setId(SMTP_TRANSPORT_ID);
		smtp.setHostname(smtpHostname);
		smtp.setFromAddress(smtpFromAddress);
		return smtp;
	}

	@Override
	public Notification previewNotification(String subjectTemplate, String messageTemplate, List<String> destinations,
			Map<String, String> values) {
		// Null destinations become an empty list; otherwise the list is copied, so later changes
		// to the caller's list do not reach the notification.
		return new Notification(fill(subjectTemplate, values), fill(messageTemplate, values),
				destinations == null ? new ArrayList<>() : new ArrayList<>(destinations));
	}

	/**
	 * Replaces each ${key} with its value, one map entry at a time in the map's iteration order.
	 * For example, "Run ${status}" with status mapped to DONE gives "Run DONE". A null template
	 * stays null.
	 */
	private static String fill(String template, Map<String, String> values) {
		String text = template;
		for (Map.Entry<String, String> entry : values.entrySet()) {
			// Because the entries are applied in turn, a value that contains ${other} can itself
			// be filled by a later entry. A null value would make String.replace throw.
			text = text == null ? null : text.replace("${" + entry.getKey() + "}", entry.getValue());
		}
		return text;
	}
}
