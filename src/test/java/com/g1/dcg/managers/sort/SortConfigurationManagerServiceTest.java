/*
 * Reads the system sort settings over SOAP and checks their defaults and the bounds the service
 * reports for the in-memory record limit.
 */
package com.g1.dcg.managers.sort;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.g1.dcg.server.TestServer;
import com.pb.spectrum.platform.server.config.api.sort.SortConfiguration;
import com.pb.spectrum.platform.server.config.core.sort.SortConfigurationBounds;

import java.io.File;

import org.junit.jupiter.api.Test;

class SortConfigurationManagerServiceTest {

	@Test
	void givesTheSystemSortSettingsAndTheirBounds() throws Exception {
		SortConfigurationManagerService service = TestServer.soap(SortConfigurationManagerService.class,
				"SortConfigurationManagerService");
		SortConfiguration configuration = service.getSystemSortConfiguration();
		assertEquals(100000, configuration.getInMemoryRecordLimit());
		// The temporary sort folder is expected to be "sort" under the fresh data folder that
		// TestServer creates for the run.
		assertEquals(new File(TestServer.get().getDataDir(), "sort").getPath(), configuration.getTempDirectory());
		SortConfigurationBounds bounds = service.getSystemSortConfigurationBounds();
		assertEquals(1, bounds.getMinInMemoryRecordLimit());
		assertEquals(Integer.MAX_VALUE, bounds.getMaxInMemoryRecordLimit());
	}
}
