/*
 * Writes files straight into the test server's data directory and fetches them over REST.
 * /Exports/{name} serves files from the exports folder, /log serves the server log, and
 * /log/{name} serves a named file from the logs folder.
 */
package com.g1.dcg.managers.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.g1.dcg.server.TestServer;

import java.io.File;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * Downloads of exported files and of the server's log files.
 */
class DownloadsTest {

	@Test
	void streamsAnExportedFile() throws Exception {
		File exports = new File(TestServer.get().getDataDir(), "exports");
		Files.writeString(new File(exports, "flow.zip").toPath(), "exported");
		HttpResponse<String> response = TestServer.rest("GET", "/Exports/flow.zip", null);
		assertEquals(200, response.statusCode());
		assertEquals("exported", response.body());
	}

	@Test
	void missingExportOrOneOutsideTheFolderIsNotFound() {
		assertEquals(404, TestServer.rest("GET", "/Exports/none.zip", null).statusCode());
		// The %2F-encoded "../logs/wrapper.log" would leave the exports folder, and the server
		// answers 404 instead of serving it.
		assertEquals(404, TestServer.rest("GET", "/Exports/..%2Flogs%2Fwrapper.log", null).statusCode());
	}

	@Test
	void streamsTheServerLogAndANamedLog() throws Exception {
		HttpResponse<String> log = TestServer.rest("GET", "/log", null);
		assertEquals(200, log.statusCode());
		// The body is passed as the failure message so the log contents show if the marker is
		// missing.
		assertTrue(log.body().contains("Started at"), log.body());
		// Written into the logs folder so the named-log route has a file to return.
		Files.writeString(new File(TestServer.get().getDataDir(), "logs/other.log").toPath(), "other");
		assertEquals("other", TestServer.rest("GET", "/log/other.log", null).body());
	}
}
