package com.pb.spectrum.platform.server.config.core.notification;

import com.pb.spectrum.platform.server.config.api.notification.Notification;
import com.pb.spectrum.platform.server.config.api.notification.NotificationConfigurationException;

import java.util.List;
import java.util.Map;

/**
 * The transports notifications are sent through.
 */
public interface NotificationConfigurationManager {

	/**
	 * @return the transport with the id, or null
	 */
	Transport getTransport(String id) throws NotificationConfigurationException;

	/**
	 * The notification to the destinations, with each placeholder ${name} of the subject and message
	 * templates replaced by the value the map gives that name.
	 */
	Notification previewNotification(String subjectTemplate, String messageTemplate, List<String> destinations,
			Map<String, String> values);
}
