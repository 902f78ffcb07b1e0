/*
 * Drives the folder tree over SOAP. Root folders are shared across tests, so each test gives its
 * ids its own prefix, and tree() keeps only the roots with that prefix. shown renders the tree as
 * text, and each test compares it after adds, renames, moves and deletes, and after refused calls.
 */
package com.g1.dcg.managers.folder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.g1.dcg.managers.common.FolderManagerServiceException;
import com.g1.dcg.server.TestServer;
import com.pb.spectrum.platform.server.config.core.folder.Folder;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class FolderManagerServiceTest {

	private final FolderManagerService service = TestServer.soap(FolderManagerService.class, "FolderManagerService");

	/**
	 * The client chooses the folder id, and later calls address folders by it.
	 */
	private static Folder folder(String id, String name) {
		Folder folder = new Folder();
		folder.setId(id);
		folder.setName(name);
		return folder;
	}

	/**
	 * The root folders whose ids start with the prefix, each as its name, parent and children.
	 */
	private String tree(String prefix) throws Exception {
		// Only the roots are filtered; their children are rendered whatever their ids.
		return shown(service.getRootFolders().stream().filter(f -> f.getId().startsWith(prefix)).collect(Collectors.toList()));
	}

	private static String shown(List<Folder> folders) {
		// Each folder prints as name^parentId, then its children in brackets, recursively: root A
		// with child B gives "A^null[B^j-a[]]".
		return folders.stream().map(f -> f.getName() + "^" + f.getParentId() + shown(f.getChildren()))
				.collect(Collectors.joining(",", "[", "]"));
	}

	@Test
	void addsRenamesMovesAndDeletesFoldersOfTheTree() throws Exception {
		// A null parent id adds the folder as a root.
		service.addFolder(null, folder("j-a", "A"));
		service.addFolder("j-a", folder("j-b", "B"));
		service.addFolder("j-b", folder("j-c", "C"));
		service.addFolder(null, folder("j-d", "D"));
		assertEquals("[A^null[B^j-a[C^j-b[]]],D^null[]]", tree("j-"));

		service.renameFolder("j-b", "Bee");
		service.moveFolder("j-c", "j-d");
		// Moving A carries its child B along, so B ends up under D through A.
		service.moveFolder("j-a", "j-d");
		assertEquals("[D^null[A^j-d[Bee^j-a[]],C^j-d[]]]", tree("j-"));

		// Deleting A removes its subtree as well: renaming B afterwards fails.
		service.deleteFolder("j-a");
		// Moving to a null parent returns C to the root level.
		service.moveFolder("j-c", null);
		assertEquals("[C^null[],D^null[]]", tree("j-"));
		assertThrows(FolderManagerServiceException.class, () -> service.renameFolder("j-b", "gone with its parent"));
	}

	@Test
	void refusesUnknownFoldersAndMovesUnderItself() throws Exception {
		service.addFolder(null, folder("r-a", "A"));
		service.addFolder("r-a", folder("r-b", "B"));
		assertThrows(FolderManagerServiceException.class, () -> service.addFolder("r-none", folder("r-x", "X")));
		assertThrows(FolderManagerServiceException.class, () -> service.renameFolder("r-none", "X"));
		assertThrows(FolderManagerServiceException.class, () -> service.moveFolder("r-none", null));
		assertThrows(FolderManagerServiceException.class, () -> service.moveFolder("r-a", "r-none"));
		// Moving A under its own child B is refused.
		assertThrows(FolderManagerServiceException.class, () -> service.moveFolder("r-a", "r-b"));
		assertThrows(FolderManagerServiceException.class, () -> service.deleteFolder("r-none"));
		// None of the refused calls changed the tree.
		assertEquals("[A^null[B^r-a[]]]", tree("r-"));
	}
}
