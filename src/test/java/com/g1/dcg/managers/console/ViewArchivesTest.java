/*
 * Builds a view archive jar in the test server's data folder, makes the archive manager scan
 * again, then reads the archive's details through the console service and its bytes through REST.
 */
package com.g1.dcg.managers.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.g1.dcg.server.TestServer;
import com.pb.spectrum.platform.server.config.core.viewarchive.impl.ViewArchiveConfigurationManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;

/**
 * View archives registered from the data folder, listed over SOAP and downloaded over REST.
 */
class ViewArchivesTest {

	@Test
	void listsAndStreamsTheArchivesInTheDataFolder() throws Exception {
		File jar = new File(TestServer.get().getDataDir(), "viewarchives/views.jar");
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, "2.5");
		manifest.getMainAttributes().putValue("Stages", "Sorter, Splitter");
		// The jar holds only the manifest; its version and Stages attribute are what the listing
		// must report.
		new JarOutputStream(new FileOutputStream(jar), manifest).close();
		// Starting the manager only after the file is written lets it find the new jar.
		TestServer.get().get(ViewArchiveConfigurationManagerImpl.class).start();

		List<ViewArchive> archives = TestServer.soap(ConsoleManagerService.class, "ConsoleManagerService").getViewArchives();
		assertEquals(1, archives.size());
		ViewArchive archive = archives.get(0);
		// Joins name, version, stages and server id so one assert checks all four.
		assertEquals("views.jar 2.5 [Sorter, Splitter] 1", archive.getName() + " " + archive.getVersion() + " "
				+ archive.getStages() + " " + archive.getServerId());
		assertFalse(archive.isRemote());

		assertEquals(new String(Files.readAllBytes(jar.toPath()), StandardCharsets.UTF_8),
				TestServer.rest("GET", "/viewarchive/views.jar", null).body());
		// An archive name with no file in the folder answers 404.
		assertEquals(404, TestServer.rest("GET", "/viewarchive/other.jar", null).statusCode());
	}
}
