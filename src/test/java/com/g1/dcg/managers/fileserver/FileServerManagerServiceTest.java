/*
 * Browses local folders through the SOAP file server manager using its default connection. A
 * temporary folder with a csv file, a txt file and a subfolder is listed with a pattern, without
 * one, and with mounts enabled after a root directory is registered over that folder. The mounts
 * setting is server-wide, so it is switched off again in a finally block.
 */
package com.g1.dcg.managers.fileserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.g1.dcg.managers.common.FileServerManagerServiceException;
import com.g1.dcg.managers.system.LocalSystemManagerService;
import com.g1.dcg.server.TestServer;
import com.pb.spectrum.api.fileserver.DirectoryItem;
import com.pb.spectrum.platform.server.config.api.fileserver.FileServerConnection;
import com.pb.spectrum.platform.server.config.api.system.RootDirectory;
import com.pb.spectrum.platform.server.config.core.system.LocalSystemConfigurationManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class FileServerManagerServiceTest {

	private final FileServerManagerService service = TestServer.soap(FileServerManagerService.class, "FileServerManagerService");

	private static String paths(List<DirectoryItem> items) {
		return items.stream().map(DirectoryItem::getPath).collect(Collectors.joining(","));
	}

	@Test
	void listsTheDefaultConnectionAndBrowsesItsFolders() throws Exception {
		FileServerConnection local = service.getDefaultFileServerConnection();
		// The default connection is the only one listed.
		assertEquals(List.of(local.getName()),
				service.listFileServerConnections().stream().map(FileServerConnection::getName).collect(Collectors.toList()));
		Path dir = Files.createTempDirectory("browse");
		Files.writeString(dir.resolve("a.csv"), "a");
		Files.writeString(dir.resolve("b.txt"), "b");
		Files.createDirectory(dir.resolve("sub"));

		// The "*.csv" pattern drops b.txt but the subfolder is still returned, so the pattern
		// applies to files only.
		assertEquals(dir + "/a.csv," + dir + "/sub", paths(service.findDirectoryItems(local.getName(), dir.toString(), "*.csv")));
		// The administrative listing takes no pattern and returns every entry.
		assertEquals(dir + "/a.csv," + dir + "/b.txt," + dir + "/sub", paths(service.administrativeFindDirectoryItems(local.getName(), dir.toString())));

		RootDirectory root = new RootDirectory();
		root.setName("browse");
		// The root path ends with a slash, and the browsed path below uses the same form.
		root.setPath(dir + "/");
		// The root directory is registered through the server-side manager, not over SOAP.
		TestServer.get().get(LocalSystemConfigurationManager.class).createLocalSystemRootDirectory(root);
		LocalSystemManagerService localSystem = TestServer.soap(LocalSystemManagerService.class, "LocalSystemManagerService");
		localSystem.setMountsEnabled(true);
		try {
			// With mounts enabled, paths come back as the root's name plus the relative path
			// instead of absolute paths.
			assertEquals("browse/b.txt,browse/sub", paths(service.findDirectoryItems(local.getName(), dir + "/", "*.txt")));
		} finally {
			// Reset so other tests keep getting absolute paths.
			localSystem.setMountsEnabled(false);
		}
	}

	@Test
	void unknownConnectionIsAFaultWithKeyAndMessage() {
		FileServerManagerServiceException e = assertThrows(FileServerManagerServiceException.class,
				() -> service.findDirectoryItems("none", "/", "*"));
		// An unknown connection name surfaces as a fault whose info carries a generic key and the
		// message checked below.
		assertEquals("pb.error.unexpectedError", e.getFaultInfo().getKey());
		assertEquals("Unknown connection name", e.getFaultInfo().getMessage());
	}
}
