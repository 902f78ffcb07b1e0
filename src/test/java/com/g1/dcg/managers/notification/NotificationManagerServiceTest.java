/*
 * Checks that the SOAP notification service returns the SMTP transport with the host and sender
 * from the server's settings and reports it enabled. An unknown id returns no transport and is not
 * enabled. A second test checks that SMTP counts as disabled when either the host or the sender is
 * missing.
 */
package com.g1.dcg.managers.notification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.g1.dcg.server.TestServer;
import com.pb.spectrum.platform.server.config.core.notification.SmtpTransport;
import com.pb.spectrum.platform.server.config.core.notification.impl.NotificationConfigurationManagerImpl;

import org.junit.jupiter.api.Test;

class NotificationManagerServiceTest {

	@Test
	void theSmtpTransportFromTheSettingsIsEnabled() throws Exception {
		NotificationManagerService service = TestServer.soap(NotificationManagerService.class, "NotificationManagerService");
		SmtpTransport smtp = (SmtpTransport) service.getTransport("smtp");
		assertEquals("mail.example.com", smtp.getHostname());
		assertEquals("server@example.com", smtp.getFromAddress());
		assertTrue(service.isEnabled("smtp"));
		assertNull(service.getTransport("fax"));
		assertFalse(service.isEnabled("fax"));
	}

	@Test
	void anSmtpTransportWithoutHostOrSenderIsNotEnabled() {
		assertFalse(enabled(null, "server@example.com"));
		// An empty sender counts as missing, just as a null host does.
		assertFalse(enabled("mail.example.com", ""));
	}

	private static boolean enabled(String host, String from) {
		// The service is built here rather than fetched from TestServer, so its only settings are
		// the host and sender passed in.
		NotificationManagerServiceImpl service = new NotificationManagerServiceImpl();
		service.setNotificationConfigurationManager(new NotificationConfigurationManagerImpl(host, from));
		return service.isEnabled(NotificationConfigurationManagerImpl.SMTP_TRANSPORT_ID);
	}
}
