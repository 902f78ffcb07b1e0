/*
 * Tests the SOAP versioning service over dataflow and process flow commits. Each commit returns a
 * version id that reads back the version's fields, its stored snapshot and the committed object.
 * The per-entity history lists version names in commit order. Renaming and removal are checked, as
 * are the refusals to remove the current version or to list an unknown entity type.
 */
package com.g1.dcg.managers.versioning;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.g1.dcg.managers.common.VersioningManagerServiceException;
import com.g1.dcg.managers.dataflow.DataflowDefinitionWS;
import com.g1.dcg.managers.processflow.ProcessFlowDefinitionWS;
import com.g1.dcg.server.TestServer;
import com.pb.spectrum.platform.server.config.api.versioning.Version;
import com.pb.spectrum.platform.server.config.core.versioning.VersionHistory;

import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class VersioningManagerServiceTest {

	/**
	 * The service is published as "VersionManagerService", not under the interface's name.
	 */
	private final VersioningManagerService service = TestServer.soap(VersioningManagerService.class, "VersionManagerService");

	/**
	 * Joins the version names with commas in the order returned, so "renamed,second" means oldest
	 * first.
	 */
	private String history(String entityId, String entityType) throws Exception {
		return service.getVersionHistory(entityId, entityType).stream().map(VersionHistory::getName)
				.collect(Collectors.joining(","));
	}

	@Test
	void commitsReadsRenamesListsAndRemovesVersions() throws Exception {
		String first = service.commitDataflow(new DataflowDefinitionWS("Versioned"), "first", "one");
		String second = service.commitDataflow(new DataflowDefinitionWS("Versioned"), "second", "two");
		VersionWS version = service.getVersion(first);
		assertEquals("first/one/Versioned/Dataflow/admin", version.getName() + "/" + version.getComment() + "/"
				+ version.getEntityId() + "/" + version.getEntityType() + "/" + version.getCreatedBy());
		assertTrue(version.getSnapshot().getContents().contains("schema_version"), version.getSnapshot().getContents());
		assertEquals("Versioned", ((DataflowDefinitionWS) service.getVersionable(second)).getId());
		// The conversion back to the store's Version puts the entity id into name and the
		// version's own name into versionName.
		Version back = new VersionConverter().convert(version);
		assertEquals("Versioned/first", back.getName() + "/" + back.getVersionName());

		ProcessFlowDefinitionWS flow = new ProcessFlowDefinitionWS();
		flow.setId("VersionedFlow");
		// A null version name is accepted, and the process flow's history then shows the name "1".
		String processFlowVersion = service.commitProcessFlow(flow, null, "made");
		assertEquals("VersionedFlow", ((ProcessFlowDefinitionWS) service.getVersionable(processFlowVersion)).getId());
		assertEquals("ProcessFlow/1", service.getVersion(processFlowVersion).getEntityType() + "/" + history("VersionedFlow", "ProcessFlow"));

		service.update(first, "renamed", "changed");
		assertEquals("changed", service.getVersion(first).getComment());
		assertEquals("renamed,second", history("Versioned", "Dataflow"));
		service.removeVersion(first);
		assertEquals("second", history("Versioned", "Dataflow"));
		assertThrows(VersioningManagerServiceException.class, () -> service.getVersion(first));
	}

	@Test
	void refusesToRemoveTheCurrentVersionAndUnknownEntityTypes() throws Exception {
		// A single commit is the current version, so removing it is refused; "dataflow" in lower
		// case is an unknown entity type.
		String current = service.commitDataflow(new DataflowDefinitionWS("Kept"), "only", null);
		assertThrows(VersioningManagerServiceException.class, () -> service.removeVersion(current));
		assertThrows(VersioningManagerServiceException.class, () -> service.getVersionHistory("Kept", "dataflow"));
		assertEquals("only", history("Kept", "Dataflow"));
	}
}
