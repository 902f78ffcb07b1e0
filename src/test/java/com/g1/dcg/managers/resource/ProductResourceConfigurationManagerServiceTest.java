/*
 * Registers the module "geo" of product "pr" once for the class, along with configurations "a"
 * (max active 2) and "b" (max active 3). It then checks these over SOAP and tests the manager's
 * rules. The manager is static and the configurations persist across tests, so the deletion test
 * creates its own configuration "c" and removes it.
 */
package com.g1.dcg.managers.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.g1.dcg.server.TestServer;
import com.pb.spectrum.platform.server.common.eventing.ProductEventRuntimePublisher;
import com.pb.spectrum.platform.server.config.api.resource.ProductResourceConfiguration;
import com.pb.spectrum.platform.server.config.api.resource.ProductResourceConfigurationException;
import com.pb.spectrum.platform.server.config.api.resource.ProductResourceIdentifier;
import com.pb.spectrum.platform.server.config.core.resource.ProductResourceConfigurationManager;
import com.pb.spectrum.platform.server.config.core.resource.ProductResourceRemovedEvent;
import com.pb.spectrum.platform.server.config.core.resource.impl.ProductResourceModule;
import com.pb.spectrum.platform.server.config.core.resource.impl.ProductResourceProduct;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Product resource configurations over SOAP, and the rules of the manager that holds them.
 */
class ProductResourceConfigurationManagerServiceTest {

	private static final ProductResourceConfigurationManager manager = TestServer.get().get(ProductResourceConfigurationManager.class);

	private static ProductResourceConfiguration configuration(String name, int maxActive) {
		// Only the name and max active vary. The properties, 64, 256 (read back as maximum memory)
		// and "-Xss1m" are the same for each configuration.
		return new ProductResourceConfiguration("pr", "geo", name, maxActive, Map.of("db", "US"), true, 64, 256, "-Xss1m", null, null);
	}

	@BeforeAll
	static void registerModuleAndConfigurations() throws Exception {
		manager.register(new ProductResourceModule("geo", "Geo", false, 1, 32, 512, null, null, null, 30, new ProductResourceProduct("pr", "Product")));
		manager.create(configuration("a", 2));
		manager.create(configuration("b", 3));
	}

	@Test
	void listsAndUpdatesConfigurationsOverSoap() throws Exception {
		ProductResourceConfigurationManagerService service = TestServer.soap(ProductResourceConfigurationManagerService.class,
				"ProductResourceConfigurationManagerService");
		List<ProductResourceConfigurationWS> found = new ArrayList<>(service.getConfigurations("pr", "geo"));
		assertEquals(Map.of("a", 2, "b", 3), found.stream().collect(Collectors.toMap(c -> c.getId().getName(), c -> c.getMaxActive())));
		ProductResourceConfigurationWS a = found.stream().filter(c -> c.getId().getName().equals("a")).findFirst().get();
		assertEquals(Map.of("db", "US"), a.getProperties());
		assertEquals(256, a.getMaximumMemory());
		// Asking for the remote configurations of the host "elsewhere" still returns both
		// configurations.
		assertEquals(2, service.getRemoteConfigurations("elsewhere", "pr", "geo").size());

		a.setMaxActive(7);
		a.setMaximumMemory(1);
		// Updating over SOAP stores the new max active of 7. It ignores the maximum memory of 1,
		// which stays at 256.
		service.update(a);
		ProductResourceConfiguration updated = manager.get(new ProductResourceIdentifier("pr", "geo", "a"));
		assertEquals(7, updated.getMaxActive());
		assertEquals(256, updated.getMaximumMemory());

		a.getId().setName("none");
		// Updating a configuration that does not exist throws.
		assertThrows(ProductResourceConfigurationException.class, () -> service.update(a));
	}

	@Test
	void refusesDuplicatesAndUnknownModulesAndAnnouncesDeletion() throws Exception {
		assertThrows(ProductResourceConfigurationException.class, () -> manager.create(configuration("b", 1)));
		// Creating under the unregistered module "none" is refused.
		assertThrows(ProductResourceConfigurationException.class, () -> manager.create(
				new ProductResourceConfiguration("pr", "none", "c", 1, null, false, 0, 0, null, null, null)));
		manager.create(configuration("c", 1));
		// A null minimum leaves 32, the figure the module was registered with, rather than the
		// configuration's 64. The maximum becomes 128.
		manager.setMemory("pr", "geo", "c", null, 128);
		ProductResourceConfiguration c = manager.get(new ProductResourceIdentifier("pr", "geo", "c"));
		assertEquals(List.of(32, 128), List.of(c.getMinimumMemory(), c.getMaximumMemory()));

		List<ProductResourceIdentifier> removed = new ArrayList<>();
		// The listener, registered on the shared publisher before the delete, collects the
		// identifier of each ProductResourceRemovedEvent.
		TestServer.get().get(ProductEventRuntimePublisher.class)
				.registerListener(e -> removed.add(e.getProductResourceIdentifier()), ProductResourceRemovedEvent.class);
		manager.delete("pr", "geo", "c");
		assertNull(manager.get(new ProductResourceIdentifier("pr", "geo", "c")));
		// One delete publishes exactly one event, for "c". Deleting "c" again throws.
		assertEquals(List.of(new ProductResourceIdentifier("pr", "geo", "c")), removed);
		assertThrows(ProductResourceConfigurationException.class, () -> manager.delete("pr", "geo", "c"));
	}
}
