/*
 * Checks the platform configuration service twice: over SOAP, that the gateway reports the port
 * the test server listens on and that there is a single version group for the server; and, on an
 * instance built by hand, that a set runtime port overrides the manager's without changing the
 * manager's own configuration.
 */
package com.g1.dcg.managers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.g1.dcg.managers.api.VersionGroup;
import com.g1.dcg.managers.api.VersionInfo;
import com.g1.dcg.server.TestServer;
import com.pb.spectrum.platform.server.config.api.platform.PlatformGatewayConfiguration;
import com.pb.spectrum.platform.server.config.core.platform.impl.PlatformConfigurationManagerImpl;

import java.net.URI;
import java.util.List;

import org.junit.jupiter.api.Test;

class PlatformConfigurationManagerServiceTest {

	@Test
	void gatewayGivesTheCallersPortAndGroupsGiveTheServerVersion() {
		PlatformConfigurationManagerService service = TestServer.soap(PlatformConfigurationManagerService.class,
				"PlatformConfigurationManagerService");
		PlatformGatewayConfiguration gateway = service.getGatewayConfiguration();
		// The expected port is read from the test server's base URL, so the check holds whatever
		// port the server got.
		assertEquals(URI.create(TestServer.get().getBaseUrl()).getPort(), gateway.getRuntimePort());
		assertEquals("localhost", gateway.getRuntimeHostname());
		List<VersionGroup> groups = service.getVersionGroups();
		assertEquals(1, groups.size());
		VersionInfo server = groups.get(0).getVersionInfos().get(0);
		assertEquals("9.1.2", server.getVersion());
		assertEquals("Nine", server.getAttributes().get(0).getValue());
	}

	@Test
	void aConfiguredRuntimePortWinsAndLeavesTheManagersCopyAlone() {
		PlatformConfigurationManagerImpl manager = TestServer.get().get(PlatformConfigurationManagerImpl.class);
		PlatformConfigurationManagerServiceImpl service = new PlatformConfigurationManagerServiceImpl();
		service.setPlatformConfigurationManager(manager);
		service.setRuntimePort(9443);
		assertEquals(9443, service.getGatewayConfiguration().getRuntimePort());
		// The manager's gateway configuration must still carry the manager's port, not 9443.
		assertEquals(manager.getRuntimePort(), manager.getPlatformGatewayConfiguration().getRuntimePort());
	}
}
