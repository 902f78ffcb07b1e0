/*
 * Exposes notification transport lookups as a SOAP web service and passes each call to an injected
 * NotificationConfigurationManager. getTransport rethrows any lookup failure wrapped in
 * NotificationManagerServiceException. isEnabled catches configuration and runtime failures and
 * reports false instead. Only SMTP transports get field checks; any other non-null transport
 * counts as enabled.
 */
package com.g1.dcg.managers.notification;

import com.g1.dcg.manager.Manager;
import com.g1.dcg.managers.common.NotificationManagerServiceException;
import com.pb.spectrum.api.security.SystemMethod;
import com.pb.spectrum.platform.server.config.api.notification.NotificationConfigurationException;
import com.pb.spectrum.platform.server.config.core.notification.NotificationConfigurationManager;
import com.pb.spectrum.platform.server.config.core.notification.SmtpTransport;
import com.pb.spectrum.platform.server.config.core.notification.Transport;

import javax.jws.WebService;

/**
 *
 * This class is responsible for managing Platform Server notifications.
 *
 */
@Manager
@WebService(serviceName = "NotificationManagerService", portName = "NotificationManagerServicePortType", endpointInterface = "com.g1.dcg.managers.notification.NotificationManagerService")
public class NotificationManagerServiceImpl implements NotificationManagerService
{
	private NotificationConfigurationManager notificationConfigurationManager;

	public void setNotificationConfigurationManager(NotificationConfigurationManager notificationConfigurationManager)
	{
		this.notificationConfigurationManager = notificationConfigurationManager;
	}

	@Override
	public Transport getTransport(String transportId) throws NotificationManagerServiceException
	{
		try
		{
			return notificationConfigurationManager.getTransport(transportId);
		}
		catch (Exception e)
		{
			// Catching Exception wraps checked and unchecked failures alike, so callers handle one
			// exception type.
			throw new NotificationManagerServiceException(e);
		}
   }

	@SystemMethod
	@Override
	public boolean isEnabled(String transportId)
	{
		boolean enabled = false;

		try
		{
			Transport transport = notificationConfigurationManager.getTransport(transportId);
			// An SMTP transport counts only when hostname and from address are both non-null and
			// non-empty. For example, a set hostname with an empty from address gives false.
			if(transport instanceof SmtpTransport) {
				SmtpTransport smtp = (SmtpTransport)transport;
				enabled = smtp!=null && smtp.getHostname()!=null
						&& !smtp.getHostname().isEmpty()
						&& smtp.getFromAddress()!=null
						&& !smtp.getFromAddress().isEmpty();
			} else {
				// instanceof is false for null, so a null transport lands here and yields false.
				enabled = transport!=null;
			}
		} catch (NotificationConfigurationException | RuntimeException e) {
			// the transport could not be looked up, return false
		}
		return enabled;
	}

}
