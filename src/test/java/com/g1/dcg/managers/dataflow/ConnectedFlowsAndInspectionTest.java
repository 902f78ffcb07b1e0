/*
 * Tests, over SOAP, how dataflows that run another dataflow as a stage are tracked and
 * unpublished, and how inspection and stage preview pass records along. A flow is connected to
 * another when one of its stages runs the other's name; for isConnectedToFlow that link counts
 * only once the running flow is exposed. Records go in and come out as DataMapEntry values built
 * from one-field maps, and the helpers below build and unwrap them.
 */
package com.g1.dcg.managers.dataflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.g1.dcg.managers.common.DataflowManagerServiceException;
import com.g1.dcg.managers.ws.HashMapAdapter;
import com.g1.dcg.server.TestServer;
import com.pb.spectrum.platform.server.common.deploy.car.stage.StageMetadata;
import com.pb.spectrum.platform.server.config.core.dataflow.impl.DataflowPersistenceManagerImpl;
import com.pb.spectrum.platform.server.config.core.stage.impl.StageConfigurationManagerImpl;
import com.pb.spectrum.platform.server.runtime.api.dataflow.inspection.DataMapEntry;
import com.pb.spectrum.platform.server.runtime.api.dataflow.inspection.InspectionInputData;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

public class ConnectedFlowsAndInspectionTest {

	private final DataflowManagerService service = TestServer.soap(DataflowManagerService.class, "DataflowManagerService");
	private final DataflowPersistenceManagerImpl persistence = TestServer.get().get(DataflowPersistenceManagerImpl.class);

	/**
	 * JUnit makes a new instance for each test, so the stage Upper is registered before every test
	 * and flows naming it resolve.
	 */
	ConnectedFlowsAndInspectionTest() {
		TestServer.get().get(StageConfigurationManagerImpl.class).register(new StageMetadata("Upper", false, null, null));
	}

	/**
	 * Input i1 -c0-> s1 (runs the stage or dataflow named) -c1-> output o1.
	 */
	public static DataflowDefinitionWS flow(String name, String stageName) {
		// The stage name decides whether s1 runs a deployed stage or another stored dataflow of
		// that name.
		DataflowDefinitionWS flow = new DataflowDefinitionWS(name);
		ChannelDefinitionWS c0 = new ChannelDefinitionWS("c0");
		ChannelDefinitionWS c1 = new ChannelDefinitionWS("c1");
		flow.getChannels().addAll(List.of(c0, c1));
		DataflowInputWS input = new DataflowInputWS("i1");
		input.setOutputPort(new PortDefinitionWS("out", c0));
		flow.addInput(input);
		StageDefinitionWS stage = new StageDefinitionWS("s1");
		stage.setStageName(stageName);
		stage.getInputPorts().add(new PortDefinitionWS("in", c0));
		stage.addOutputPort(new PortDefinitionWS("out", c1));
		flow.getStages().add(stage);
		DataflowOutputWS output = new DataflowOutputWS("o1");
		output.setInputPort(new PortDefinitionWS("in", c1));
		flow.addOutput(output);
		return flow;
	}

	private static List<String> ids(List<FlowDescriptorWS> flows) {
		return flows.stream().map(FlowDescriptorWS::getId).collect(Collectors.toList());
	}

	/**
	 * Wraps a one-field map, the field name mapped to the given value, as a DataMapEntry through
	 * HashMapAdapter.
	 */
	private static DataMapEntry record(String name) {
		return HashMapAdapter.marshal(Map.of("name", name));
	}

	private static List<Object> values(List<DataMapEntry> records) {
		return records.stream().map(DataMapEntry::value).collect(Collectors.toList());
	}

	@Test
	void publishedFlowsRunningADataflowAreConnectedToItUntilUnpublished() throws Exception {
		service.addDataflow(flow("Inner", "Upper"));
		service.addDataflow(flow("Outer", "Inner"));
		// Outer is listed as connected even before it is published.
		assertEquals(List.of("Outer"), ids(service.listConnectedFlows("Inner")));
		assertFalse(service.isConnectedToFlow("Inner"));
		service.exposeDataflow(persistence.findCurrentSavedVersionId("Outer"));
		assertTrue(service.isConnectedToFlow("Inner"));
		// Only the flow being run counts as connected; Outer itself is run by nothing.
		assertFalse(service.isConnectedToFlow("Outer"));

		// With Outer checked out by another user it cannot be unpublished, so it comes back in the
		// list and stays exposed.
		persistence.checkOut("Outer", "someone");
		assertEquals(List.of("Outer"), ids(service.unpublishConnectedFlows("Inner")));
		assertTrue(service.isEntityExposed("Outer"));
		// Once checked in, unpublishing succeeds, the returned list is null or empty, and Inner
		// loses its connection.
		persistence.checkIn("Outer", true);
		List<FlowDescriptorWS> stillPublished = service.unpublishConnectedFlows("Inner");
		assertTrue(stillPublished == null || stillPublished.isEmpty());
		assertFalse(service.isEntityExposed("Outer"));
		assertFalse(service.isConnectedToFlow("Inner"));
	}

	@Test
	void inspectionReportsWhatEachStageReceived() throws Exception {
		InspectionInputData input = new InspectionInputData("i1", List.of(record("Ann"), record("Bob")));
		List<InspectionInputData> received = service.inspectDataflow(flow("Inspected", "Upper"), List.of(input)).getReceived();
		// Each stop along the path is reported in flow order: input, stage, output.
		assertEquals(List.of("i1", "s1", "o1"), received.stream().map(InspectionInputData::getId).collect(Collectors.toList()));
		for (InspectionInputData stage : received) {
			// Upper leaves the records unchanged here, so every stop sees both input records as
			// given.
			assertEquals(List.of(Map.of("name", "Ann"), Map.of("name", "Bob")), values(stage.getDataMaps()));
		}
		// A flow whose stage names nothing known fails the inspection with the service exception.
		assertThrows(DataflowManagerServiceException.class, () -> service.inspectDataflow(flow("Inspected", "Missing"), List.of(input)));
	}

	@Test
	void previewPassesEachListThroughTheStage() throws Exception {
		List<PreviewData> output = service.previewStage("Upper", null, null,
				List.of(new PreviewData(List.of(record("Ann"), record("Bob"))), new PreviewData(List.of(record("Cy")))));
		// Two lists go in, of two records and one, and two lists come out with the same grouping
		// and values.
		assertEquals(List.of(List.of(Map.of("name", "Ann"), Map.of("name", "Bob")), List.of(Map.of("name", "Cy"))),
				output.stream().map(data -> values(data.getDataMaps())).collect(Collectors.toList()));
		// An unknown stage name fails even with no data.
		assertThrows(DataflowManagerServiceException.class, () -> service.previewStage("Missing", null, null, List.of()));
	}
}
