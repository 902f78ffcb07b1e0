/*
 * Exercises flow listing, counting and lookup against the shared test server. Flows are added
 * through the DataflowManagerService SOAP endpoint, checked out and versioned through
 * DataflowPersistenceManagerImpl, and read back through FlowConfigurationManagerImpl. Counts are
 * checked as increases over values taken before adding, because the server may already hold other
 * flows. The second test deploys a stage from a properties file, then undeploys it, and checks
 * that a flow built on it is no longer exposed.
 */
package com.pb.spectrum.platform.server.config.core.flow;

import static com.g1.dcg.managers.dataflow.ConnectedFlowsAndInspectionTest.flow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.g1.dcg.managers.dataflow.DataflowDefinitionWS;
import com.g1.dcg.managers.dataflow.DataflowManagerService;
import com.g1.dcg.server.TestServer;
import com.pb.spectrum.platform.server.common.deploy.car.stage.StageMetadata;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowType;
import com.pb.spectrum.platform.server.config.core.dataflow.impl.DataflowPersistenceManagerImpl;
import com.pb.spectrum.platform.server.config.core.flow.impl.FlowConfigurationManagerImpl;
import com.pb.spectrum.platform.server.config.core.stage.FileStageDeployer;
import com.pb.spectrum.platform.server.config.core.stage.impl.StageConfigurationManagerImpl;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class FlowConfigurationManagerTest {

	private final DataflowManagerService service = TestServer.soap(DataflowManagerService.class, "DataflowManagerService");
	private final DataflowPersistenceManagerImpl persistence = TestServer.get().get(DataflowPersistenceManagerImpl.class);
	private final FlowConfigurationManagerImpl flows = TestServer.get().get(FlowConfigurationManagerImpl.class);

	/**
	 * Adds a flow built on the stage "Upper" with the given type, then sleeps 5 ms so that flows
	 * added one after another get different last-modified times; the lastModifiedDate orderings
	 * below depend on that gap.
	 */
	private void add(String name, DataflowType type) throws Exception {
		DataflowDefinitionWS flow = flow(name, "Upper");
		flow.setType(type);
		service.addDataflow(flow);
		Thread.sleep(5);
	}

	/**
	 * Keeps only the names from the listed page, so assertions check both which flows were
	 * returned and their order.
	 */
	private List<String> names(int limit, int skip, String search, String orderBy, boolean descending) throws Exception {
		return flows.listFlows(limit, skip, search, orderBy, descending).stream().map(FlowDescriptor::getName).collect(Collectors.toList());
	}

	@Test
	void flowsAreListedCountedAndLookedUp() throws Exception {
		// The flows added below are built on the stage name "Upper", so that stage is registered
		// before any flow is added.
		TestServer.get().get(StageConfigurationManagerImpl.class).register(new StageMetadata("Upper", false, null, null));
		// Baselines for the delta checks; every added flow type, Subflow included, raises both
		// counts by one.
		long allFlows = flows.countFlowDefinitons();
		long dataflows = flows.countDataflowDefinitons();
		add("RosterB", DataflowType.Job);
		add("rosterA", DataflowType.Service);
		add("ROSTERC", DataflowType.Subflow);
		assertEquals(allFlows + 3, flows.countFlowDefinitons());
		assertEquals(dataflows + 3, flows.countDataflowDefinitons());
		// "Roster" matches all three names despite their different case; the exact 3 assumes no
		// other flow on the server contains that text.
		assertEquals(3, flows.countFlowsUsingFind("Roster"));
		assertEquals(0, flows.countFlowsUsingFind("nothing like it"));

		persistence.checkOut("RosterB", "zed");
		persistence.checkOut("ROSTERC", "amy");
		// Name order ignores case: rosterA, RosterB and ROSTERC sort by their last letters A, B
		// and C.
		assertEquals(List.of("rosterA", "RosterB", "ROSTERC"), names(10, 0, "roster", "name", false));
		assertEquals(List.of("ROSTERC", "RosterB", "rosterA"), names(10, 0, "roster", "name", true));
		// An unrecognised column falls back to ascending name order: skipping 1 drops rosterA, and
		// limit 2 keeps RosterB and ROSTERC.
		assertEquals(List.of("RosterB", "ROSTERC"), names(2, 1, "roster", "unknown", false));
		// Type names sort alphabetically: Job (RosterB), then Service (rosterA), then Subflow
		// (ROSTERC).
		assertEquals(List.of("RosterB", "rosterA", "ROSTERC"), names(10, 0, "roster", "type", false));
		assertEquals(List.of("ROSTERC", "rosterA", "RosterB"), names(10, 0, "roster", "type", true));
		// Last-modified order is the order the flows were added in: B, A, C.
		assertEquals(List.of("RosterB", "rosterA", "ROSTERC"), names(10, 0, "roster", "lastModifiedDate", false));
		assertEquals(List.of("ROSTERC", "rosterA", "RosterB"), names(10, 0, "roster", "lastModifiedDate", true));
		// Ascending order gives amy (ROSTERC), then zed (RosterB). rosterA is not checked out and
		// sorts last here and also in the descending case below.
		assertEquals(List.of("ROSTERC", "RosterB", "rosterA"), names(10, 0, "roster", "checkedOutBy", false));
		assertEquals(List.of("RosterB", "ROSTERC", "rosterA"), names(10, 0, "roster", "checkedOutBy", true));
		// A null search lists every flow; the limit of 1000 only needs to exceed the number of
		// flows on the server.
		assertTrue(names(1000, 0, null, "name", false).containsAll(List.of("rosterA", "RosterB", "ROSTERC")));

		String versionId = persistence.findCurrentSavedVersionId("RosterB");
		service.exposeDataflow(versionId);
		// Among the three flows, only RosterB contains "rosterb" when case is ignored, so the
		// first row is RosterB.
		FlowListDescriptor listed = flows.listFlows(1, 0, "rosterb", "name", false).get(0);
		assertEquals("zed", listed.getCheckedOutUser());
		assertEquals("Job", listed.getType());
		assertEquals("Dataflow", listed.getEntityType());
		assertTrue(listed.isExposed());
		assertEquals(versionId, listed.getExposedVersionId());
		// RosterB has been saved only once, and that saved version is named "1".
		assertEquals("1", listed.getExposedVersionName());
		assertEquals(versionId, flows.getCurrentSavedId("RosterB"));
		// getNameFromId accepts either a version id or the flow name itself, and returns null when
		// neither matches.
		assertEquals("RosterB", flows.getNameFromId(versionId));
		assertEquals("RosterB", flows.getNameFromId("RosterB"));
		assertNull(flows.getNameFromId("nothing"));
	}

	@Test
	void deletingAStageUnpublishesTheFlowsThatRunIt() throws Exception {
		FileStageDeployer deployer = TestServer.get().get(FileStageDeployer.class);
		// The stage's name comes from the file name, which is why it is undeployed as "Lower".
		Path stage = Files.createTempDirectory("stage").resolve("Lower.properties");
		Files.writeString(stage, "service=false");
		deployer.deploy(stage.toFile());
		service.addDataflow(flow("Lowering", "Lower"));
		service.exposeDataflow(persistence.findCurrentSavedVersionId("Lowering"));
		// The flow is checked out before the stage goes away, so the assertion shows that a
		// checked-out flow is still unexposed.
		persistence.checkOut("Lowering", "someone");
		deployer.undeploy("Lower");
		assertFalse(service.isEntityExposed("Lowering"));
	}
}
