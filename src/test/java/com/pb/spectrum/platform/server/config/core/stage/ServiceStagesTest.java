/*
 * Deploys stages from properties files and follows them through the server: stage descriptors, the
 * service product SOAP API, service configurations with pool sizes and logging entries, and
 * service request logging. Each file is written to the server's data directory under "stages" and
 * handed to FileStageDeployer. Deploying a name again replaces the stage's options, and
 * undeploying removes every trace that is checked. The keys used are service, settings,
 * option.<name> and option.<name>.values.
 */
package com.pb.spectrum.platform.server.config.core.stage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.g1.dcg.managers.stage.StageManagerService;
import com.g1.dcg.managers.ws.HashMapAdapter;
import com.g1.dcg.server.TestServer;
import com.pb.spectrum.platform.server.config.api.service.ServiceNotFoundConfigurationException;
import com.pb.spectrum.platform.server.config.api.stage.StageDescriptor;
import com.pb.spectrum.platform.server.config.core.logging.impl.LoggingConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.service.impl.ServiceConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.service.impl.ServiceLoggingConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.ws.productapi.ServiceData;
import com.pb.spectrum.platform.server.config.core.ws.productapi.ServiceDescriptor;
import com.pb.spectrum.platform.server.config.core.ws.productapi.ServiceProductService;
import com.pb.spectrum.platform.server.runtime.api.dataflow.inspection.DataMapEntry;
import com.pb.spectrum.platform.server.runtime.api.service.PassThroughServiceRuntime;
import com.pb.spectrum.platform.server.transaction.api.service.InMemoryServiceLoggingTransactionProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.xml.ws.WebServiceException;

import org.junit.jupiter.api.Test;

class ServiceStagesTest {

	/**
	 * Writes the text to <dataDir>/stages/<name>.properties, replacing any earlier file of that
	 * name, and deploys it; the file name becomes the stage name.
	 */
	private static void deploy(String name, String text) throws Exception {
		File file = new File(TestServer.get().getDataDir(), "stages/" + name + ".properties");
		Files.writeString(file.toPath(), text);
		TestServer.get().get(FileStageDeployer.class).deploy(file);
	}

	/**
	 * Marshals each record map with HashMapAdapter into the ServiceData form that executeService
	 * takes and returns.
	 */
	private static ServiceData data(Map<?, ?>... records) {
		return new ServiceData(List.of(records).stream().map(HashMapAdapter::marshal).collect(Collectors.toList()));
	}

	@Test
	void stageDescriptorsShowDeployedStagesWithStoredServiceOptions() throws Exception {
		// The option.Case.values line does not become an option, so the defaults hold only
		// Case=Upper. With no settings key, Casing reports no settings.
		deploy("Casing", "service=true\noption.Case=Upper\noption.Case.values=Upper,Lower\n");
		// With no service key the stage is not a service. With no option lines its defaults are an
		// empty map.
		deploy("Sorter", "settings=com.example.SorterSettings\n");
		// Keyed by name so the two stages deployed here can be picked out from any others on the
		// server.
		Map<String, StageDescriptor> stages = TestServer.soap(StageManagerService.class, "StageManagerService").getStageDescriptors()
				.stream().collect(Collectors.toMap(StageDescriptor::getName, Function.identity()));
		StageDescriptor casing = stages.get("Casing");
		assertTrue(casing.isService());
		assertFalse(casing.isHasSettings());
		assertEquals(Map.of("Case", "Upper"), casing.getServerStageDefaults().get(0).getOptionValues());
		StageDescriptor sorter = stages.get("Sorter");
		assertFalse(sorter.isService());
		assertTrue(sorter.isHasSettings());
		assertEquals(Map.of(), sorter.getServerStageDefaults().get(0).getOptionValues());
	}

	@Test
	void servicesAreListedDescribedAndRunOnTheirInput() throws Exception {
		deploy("Echo", "service=true\noption.Mode=fast\n");
		deploy("Reader", "service=false\n");
		ServiceProductService soap = TestServer.soap(ServiceProductService.class, "ServiceProductService");
		List<String> names = soap.getServices().stream().map(ServiceDescriptor::getName).collect(Collectors.toList());
		assertTrue(names.contains("Echo"));
		assertFalse(names.contains("Reader"));
		assertEquals(Map.of("Mode", "fast"), soap.getServiceMetadata("Echo").getServerStageDefaults().get(0).getOptionValues());
		// A stage that is not a service and a name that does not exist both give null metadata.
		assertNull(soap.getServiceMetadata("Reader"));
		assertNull(soap.getServiceMetadata("Nothing"));

		// The records carry a list and a nested map, so the round trip through marshalling is
		// checked for nested values as well as flat ones.
		Map<String, Object> first = Map.of("City", "Oslo", "Tags", List.of("a", "b"));
		Map<String, Object> second = Map.of("City", "Bergen", "Address", Map.of("Zip", "5003"));
		// Mode=slow overrides the deployed default fast. The records come back equal to the input
		// and in the same order.
		ServiceData output = soap.executeService("Echo", Map.of("Mode", "slow"), data(first, second));
		assertEquals(List.of(first, second), output.getDataMaps().stream().map(DataMapEntry::value).collect(Collectors.toList()));
		// Executing a stage that is not a service, or an unknown name, fails on the server and
		// reaches the SOAP client as a WebServiceException.
		assertThrows(WebServiceException.class, () -> soap.executeService("Reader", Map.of(), data(first)));
		assertThrows(WebServiceException.class, () -> soap.executeService("Nothing", Map.of(), data(first)));
	}

	@Test
	void serviceConfigurationsFollowDeploymentWithTheirPoolSizes() throws Exception {
		ServiceConfigurationManagerImpl services = TestServer.get().get(ServiceConfigurationManagerImpl.class);
		PassThroughServiceRuntime runtime = TestServer.get().get(PassThroughServiceRuntime.class);
		deploy("Geocoder", "service=true\noption.Country=NO\n");
		// The service's attributes are exactly its option.* values, and its pool size starts at
		// the default of 8.
		assertEquals(Map.of("Country", "NO"), services.getService("Geocoder").getAttributes());
		assertEquals(8, services.getPoolSize("Geocoder"));
		// Each deployed service gets a logging configuration under "com.g1.dcg.component." plus
		// its name, mapped to the service name.
		assertEquals("Geocoder", TestServer.get().get(LoggingConfigurationManagerImpl.class).getLoggingConfigurations()
				.get("com.g1.dcg.component.Geocoder"));
		// While the default is 6, a service with no pool size of its own follows it, both in its
		// configuration and in the runtime. The finally block puts 8 back so later tests still see
		// the default.
		try {
			services.setDefaultDataflowPoolSize(6);
			assertEquals(6, services.getPoolSize("Geocoder"));
			assertEquals(6, runtime.getPoolSizes().get("Geocoder"));
		} finally {
			services.setDefaultDataflowPoolSize(8);
		}
		// An explicit pool size is pushed to the runtime at once.
		services.setPoolSize("Geocoder", 3);
		assertEquals(3, runtime.getPoolSizes().get("Geocoder"));

		// Redeploying replaces the options (Country becomes SE and Level is added) but keeps the
		// explicit pool size of 3.
		deploy("Geocoder", "service=true\noption.Country=SE\noption.Level=2\n");
		assertEquals(Map.of("Country", "SE", "Level", "2"), services.getService("Geocoder").getAttributes());
		assertEquals(3, services.getPoolSize("Geocoder"));

		TestServer.get().get(FileStageDeployer.class).undeploy("Geocoder");
		// After undeploy the configuration, the pool size and the logging entry are all gone.
		// Setting a pool size for the missing service then throws instead of creating one.
		assertNull(services.getService("Geocoder"));
		assertNull(services.getPoolSize("Geocoder"));
		assertFalse(TestServer.get().get(LoggingConfigurationManagerImpl.class).getLoggingConfigurations()
				.containsKey("com.g1.dcg.component.Geocoder"));
		assertThrows(ServiceNotFoundConfigurationException.class, () -> services.setPoolSize("Geocoder", 2));
	}

	@Test
	void serviceLoggingSwitchLogsRequestsUntilCleared() throws Exception {
		ServiceLoggingConfigurationManagerImpl logging = TestServer.get().get(ServiceLoggingConfigurationManagerImpl.class);
		InMemoryServiceLoggingTransactionProvider log = TestServer.get().get(InMemoryServiceLoggingTransactionProvider.class);
		deploy("Logged", "service=true\n");
		ServiceProductService soap = TestServer.soap(ServiceProductService.class, "ServiceProductService");
		// Only the request made while the switch is on is logged, so exactly one entry for
		// "Logged" is expected.
		logging.setEnabled(true);
		soap.executeService("Logged", Map.of(), data(Map.of("A", "1")));
		assertTrue(logging.isEnabled());
		logging.setEnabled(false);
		soap.executeService("Logged", Map.of(), data(Map.of("A", "2")));
		assertFalse(logging.isEnabled());
		assertEquals(1, log.getEntries().stream().filter(entry -> entry.serviceName().equals("Logged")).count());

		// clear removes entries older than the given date. The epoch keeps the entry, and a moment
		// one second ahead removes it. The total of 1 assumes no other logged entries exist at
		// this point.
		logging.clear(new Date(0));
		assertEquals(1, log.getEntries().size());
		logging.clear(new Date(System.currentTimeMillis() + 1000));
		assertEquals(0, log.getEntries().size());
	}
}
