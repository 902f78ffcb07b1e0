/*
 * Tests the manager of named local root directories, checking each change both in the manager and
 * in the in-memory runtime's mounted directories. It also covers read permission through the ACL
 * manager and the SOAP view with its mounts switch. All tests share one running server, so every
 * name starts with "ls-" and each test deletes what it creates.
 */
package com.g1.dcg.managers.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.g1.dcg.server.TestServer;
import com.pb.spectrum.platform.server.config.api.system.DuplicateRootDirectoryException;
import com.pb.spectrum.platform.server.config.api.system.RootDirectory;
import com.pb.spectrum.platform.server.config.core.acl.AclConfigurationManager;
import com.pb.spectrum.platform.server.config.core.system.LocalSystemConfigurationManager;
import com.pb.spectrum.platform.server.runtime.api.system.InMemoryLocalSystemRuntimeProvider;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.security.access.AccessDeniedException;

class LocalSystemManagerServiceTest {

	/**
	 * Both come from the shared server, so a change made through the manager can be observed in
	 * the runtime that the server itself holds.
	 */
	private final LocalSystemConfigurationManager manager = TestServer.get().get(LocalSystemConfigurationManager.class);
	private final InMemoryLocalSystemRuntimeProvider runtime = TestServer.get().get(InMemoryLocalSystemRuntimeProvider.class);

	private static RootDirectory root(String name, String path) {
		RootDirectory root = new RootDirectory();
		root.setName(name);
		root.setPath(path);
		return root;
	}

	/**
	 * Keeps only this class's "ls-" entries as a name-to-path map; Collectors.toMap throws on a
	 * repeated name, so the map also checks that no name appears twice.
	 */
	private static Map<String, String> paths(List<RootDirectory> roots) {
		return roots.stream().filter(r -> r.getName().startsWith("ls-"))
				.collect(Collectors.toMap(RootDirectory::getName, RootDirectory::getPath));
	}

	@Test
	void rootDirectoriesAreCreatedUpdatedAndDeletedAndReachTheRuntime() throws Exception {
		manager.createLocalSystemRootDirectory(root("ls-in", "/data/in"));
		manager.createLocalSystemRootDirectory(root("ls-out", "/data/out"));
		// A second root with an existing name is expected to be refused even though its path
		// differs.
		assertThrows(DuplicateRootDirectoryException.class, () -> manager.createLocalSystemRootDirectory(root("ls-in", "/other")));
		assertEquals(Map.of("ls-in", "/data/in", "ls-out", "/data/out"), paths(runtime.getMountedDirectories()));

		RootDirectory in = manager.getLocalSystemRootDirectory("ls-in");
		in.setPath("/data/in2");
		manager.updateLocalSystemRootDirectory(in);
		assertEquals("/data/in2", manager.getLocalSystemRootDirectory("ls-in").getPath());
		assertEquals(Map.of("ls-in", "/data/in2", "ls-out", "/data/out"), paths(runtime.getMountedDirectories()));

		manager.deleteLocalSystemRootDirectoryById(in.getId());
		// Deleting an id that is already gone must not throw.
		manager.deleteLocalSystemRootDirectoryById(in.getId());
		assertNull(manager.getLocalSystemRootDirectory("ls-in"));
		assertEquals(Map.of("ls-out", "/data/out"), paths(runtime.getMountedDirectories()));
		// Deleting by name likewise skips the unknown "ls-none" while removing "ls-out".
		manager.deleteLocalSystemRootDirectories(List.of("ls-out", "ls-none"));
		assertEquals(Map.of(), paths(manager.getLocalSystemRootDirectories()));
		assertEquals(Map.of(), paths(runtime.getMountedDirectories()));
	}

	@Test
	void aRootDirectoryWithoutReadPermissionIsNotReturned() throws Exception {
		AclConfigurationManager acl = TestServer.get().get(AclConfigurationManager.class);
		manager.createLocalSystemRootDirectory(root("ls-hidden", "/data/hidden"));
		// With its ACL entry removed, reading the directory must fail with AccessDeniedException
		// instead of returning null as an unknown name does; the entry is recreated before the
		// directory is deleted.
		acl.deleteAce("Platform.Server Directory", "ls-hidden");
		assertThrows(AccessDeniedException.class, () -> manager.getLocalSystemRootDirectory("ls-hidden"));
		acl.createAce("Platform.Server Directory", "ls-hidden");
		manager.deleteLocalSystemRootDirectories(List.of("ls-hidden"));
	}

	@Test
	void listsRootDirectoriesAndSwitchesMountsOverSoap() throws Exception {
		manager.createLocalSystemRootDirectory(root("ls-soap", "/data/soap"));
		LocalSystemManagerService service = TestServer.soap(LocalSystemManagerService.class, "LocalSystemManagerService");
		assertEquals(Map.of("ls-soap", "/data/soap"), paths(service.getLocalSystemRootDirectories()));
		// Mounts start disabled; the value set over SOAP must reach the runtime too, and it is
		// switched back off so later tests see the starting state.
		assertFalse(service.isMountsEnabled());
		service.setMountsEnabled(true);
		assertTrue(service.isMountsEnabled());
		assertTrue(runtime.isMountsEnabled());
		service.setMountsEnabled(false);
		assertFalse(service.isMountsEnabled());
		manager.deleteLocalSystemRootDirectories(List.of("ls-soap"));
	}
}
