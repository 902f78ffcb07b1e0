package com.g1.dcg.managers.notification;

import com.g1.dcg.managers.common.NotificationManagerServiceException;
import com.pb.spectrum.platform.server.config.core.notification.Transport;

import javax.jws.WebService;

/**
 * This class is responsible for the identification of the interface of the notification manager.
 *
 */
@WebService
public interface NotificationManagerService
{
	/**
	 * This method indicates whether a transport with the given id is enabled. Enabled is False by default
	 * and is only true if the transport exists and, for an SMTP transport, a hostname and a from address
	 * are set.
	 *
	 * @param transportId
	 * @return boolean indicating the transport is enabled
	 *
	 */
	public boolean isEnabled(String transportId);

	/**
	 * Unlike isEnabled, a failed lookup surfaces as NotificationManagerServiceException instead of
	 * being reported as false.
	 */
	public Transport getTransport(String transportId) throws NotificationManagerServiceException;
}
