package com.pb.spectrum.platform.server.config.core.notification;

import com.pb.spectrum.platform.server.config.api.notification.NotificationConfigurationException;

/**
 * The transports notifications are sent through.
 */
public interface NotificationConfigurationManager {

	/**
	 * @return the transport with the id, or null
	 */
	Transport getTransport(String id) throws NotificationConfigurationException;
}
