package com.pb.spectrum.platform.server.config.core.ws.webservice.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.g1.dcg.server.TestServer;
import com.pb.spectrum.platform.server.config.core.service.validation.rest.impl.RESTAdapterConfigurationManagerImpl;
import com.pb.spectrum.platformsdk.webservice.OutputAdapterValidator;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class RESTExposureManagerServiceTest {

	private static OutputAdapterValidator output(String name, String defaultQualifier) {
		return new OutputAdapterValidator() {
			public String getName() {
				return name;
			}

			public String getDefaultQualifier() {
				return defaultQualifier;
			}
		};
	}

	@Test
	void listsTheInstalledAdaptersWithTheOutputDefaultQualifiers() {
		RESTAdapterConfigurationManagerImpl adapters = TestServer.get().get(RESTAdapterConfigurationManagerImpl.class);
		adapters.setInputAdapterValidators(List.of(() -> "json", () -> "xml"));
		adapters.setOutputAdapterValidators(List.of(output("json", null), output("xml", "ns1")));
		RESTExposureManagerService soap = TestServer.soap(RESTExposureManagerService.class, "RESTExposureManagerService");
		assertEquals(List.of("json", "xml"),
				soap.listInputAdapters().stream().map(RESTInputAdapterDescriptor::getName).collect(Collectors.toList()));
		assertEquals(List.of("json=null", "xml=ns1"), soap.listOutputAdapters().stream()
				.map(adapter -> adapter.getName() + "=" + adapter.getDefaultQualifier()).collect(Collectors.toList()));
	}
}
