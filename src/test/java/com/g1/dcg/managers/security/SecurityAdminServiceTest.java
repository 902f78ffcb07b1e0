/*
 * Checks the REST call that re-enables a disabled admin account. The account is first disabled
 * through the SOAP security service. A PUT with a wrong password must then be refused with status
 * 400 and leave the account disabled. The server's admin password must enable it, and a repeat
 * call must report that nothing was done. Both outcomes must also appear in the server's wrapper
 * log.
 */
package com.g1.dcg.managers.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.g1.dcg.server.TestServer;
import com.g1.dcg.server.security.UserAccount;
import com.pb.spectrum.platform.server.config.core.ws.productapi.SecurityProductService;

import java.io.File;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class SecurityAdminServiceTest {

	@Test
	void disabledAdminIsEnabledWithItsPasswordAndAWrongPasswordIsRefused() throws Exception {
		SecurityProductService security = TestServer.soap(SecurityProductService.class, "SecurityProductService");
		UserAccount admin = security.getAccount("admin");
		admin.setEnabled(false);
		security.updateAccount(admin);

		assertEquals(400, TestServer.rest("PUT", "/security/enableadmin", "wrong").statusCode());
		assertFalse(security.getAccount("admin").isEnabled());
		// ADMIN_PASSWORD is the value TestServer.get gave the shared server as
		// server.adminPassword; rest() sends it as the raw request body.
		HttpResponse<String> enabled = TestServer.rest("PUT", "/security/enableadmin", TestServer.ADMIN_PASSWORD);
		assertEquals(200, enabled.statusCode());
		assertEquals("Account Enabled", enabled.body());
		assertTrue(security.getAccount("admin").isEnabled());
		assertEquals("Account not disabled. No action taken.", TestServer.rest("PUT", "/security/enableadmin", TestServer.ADMIN_PASSWORD).body());

		String log = Files.readString(new File(TestServer.get().getDataDir(), "logs/wrapper.log").toPath());
		assertTrue(log.contains("Admin account re-enabled") && log.contains("enable admin account with wrong password"), log);
	}
}
