/*
 * Checks through the REST exposure SOAP service that the JSON and XML input adapters are listed in
 * that order, and that each output adapter reports the matching application MIME type as its
 * default qualifier.
 */
package com.pb.spectrum.platform.server.config.core.ws.webservice.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.g1.dcg.server.TestServer;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class RESTExposureManagerServiceTest {

	@Test
	void listsTheInstalledAdaptersWithTheOutputDefaultQualifiers() {
		RESTExposureManagerService soap = TestServer.soap(RESTExposureManagerService.class, "RESTExposureManagerService");
		assertEquals(List.of("JSON", "XML"),
				soap.listInputAdapters().stream().map(RESTInputAdapterDescriptor::getName).collect(Collectors.toList()));
		assertEquals(List.of("JSON=application/json", "XML=application/xml"), soap.listOutputAdapters().stream()
				.map(adapter -> adapter.getName() + "=" + adapter.getDefaultQualifier()).collect(Collectors.toList()));
	}
}
