/*
 * Checks, over SOAP, the server's configured version and display version, and that the only remote
 * server listed is the local one under the name localhost.
 */
package com.g1.dcg.managers.cluster;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.g1.dcg.server.TestServer;

import java.util.List;

import org.junit.jupiter.api.Test;

class ServerManagerServiceTest {

	@Test
	void reportsConfiguredVersionsAndTheLocalServer() throws Exception {
		ServerManagerService service = TestServer.soap(ServerManagerService.class, "ServerManagerService");
		assertEquals("9.1.2", service.getServerVersion());
		assertEquals("Nine", service.getServerDisplayVersion());
		List<RemoteServerDescriptor> servers = service.listRemoteServerDescriptors();
		assertEquals(1, servers.size());
		assertEquals("localhost", servers.get(0).getName());
		assertEquals("9.1.2", servers.get(0).getVersion());
		// Passes as long as testing the listed server throws nothing.
		service.testRemoteServerByName("localhost");
	}
}
