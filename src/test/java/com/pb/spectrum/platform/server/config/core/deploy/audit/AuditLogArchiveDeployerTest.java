/*
 * Checks the deploy-folder import of audit archives. seed() runs inside TestServer.get() before
 * the server starts, writing a zip of two JSON audit entries and a text file with the same base
 * name. The test expects the zip to be consumed and the text file left, with both entries and a
 * count line in the wrapper log.
 */
package com.pb.spectrum.platform.server.config.core.deploy.audit;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.g1.dcg.server.TestServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

public class AuditLogArchiveDeployerTest {

	/**
	 * Puts an audit archive and a file of another name into the deploy folder before the server starts.
	 */
	public static void seed(Path deploy) throws IOException {
		Files.createDirectories(deploy);
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(deploy.resolve("x_audit.zip")))) {
			zip.putNextEntry(new ZipEntry("entries.json"));
			// The first entry's event, type, object id and tags form the log line "Create Dataflow
			// flow1 [Flow]: archived one"; the second has only a level and a message.
			zip.write(("[{\"objectId\":\"flow1\",\"objectType\":\"Dataflow\",\"event\":\"Create\",\"tags\":[\"Flow\"],\"message\":\"archived one\"},"
					+ "{\"level\":\"ERROR\",\"message\":\"archived two\"}]").getBytes());
		}
		Files.writeString(deploy.resolve("x_audit.txt"), "other");
	}

	@Test
	void auditArchiveInTheDeployFolderIsImportedAndDeletedAndOtherFilesAreLeft() throws Exception {
		File data = TestServer.get().getDataDir();
		assertFalse(new File(data, "deploy/x_audit.zip").exists());
		assertTrue(new File(data, "deploy/x_audit.txt").exists());
		String log = Files.readString(new File(data, "logs/wrapper.log").toPath());
		assertTrue(log.contains("Create Dataflow flow1 [Flow]: archived one") && log.contains("archived two")
				&& log.contains("x_audit.zip: 2 entries"), log);
	}
}
