/*
 * Checks, over SOAP, that the management API lists exactly one version, the server's, and that
 * getLicenseInfo fails with the licence configuration exception rather than returning.
 */
package com.g1.dcg.managers.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.g1.dcg.server.TestServer;
import com.pb.spectrum.platform.server.config.api.license.LicenseConfigurationException;

import java.util.List;

import org.junit.jupiter.api.Test;

class ManagementAPIServiceTest {

	@Test
	void listsTheServerVersionAndPassesOnTheLicenceRefusal() {
		ManagementAPIService service = TestServer.soap(ManagementAPIService.class, "ManagementAPIService");
		List<VersionInfo> versions = service.getVersionInfo();
		assertEquals(1, versions.size());
		assertEquals("9.1.2", versions.get(0).getVersion());
		// The exception type must survive the SOAP call to the client.
		assertThrows(LicenseConfigurationException.class, service::getLicenseInfo);
	}
}
