/*
 * Tests the dataflow manager over SOAP against a flow that holds each kind of part: job type,
 * properties, options, a channel transform, an embedded subflow, a report, a notification and a
 * SOAP exposure. Each test stores flows by name, then reads them back or exports them and compares
 * them with a fresh copy built by the same helper, so a part lost on the way fails the comparison.
 * The persistence manager is reached directly for current version ids and for check-outs by
 * another user, and the in-memory store to list stored versions.
 */
package com.g1.dcg.managers.dataflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.g1.dcg.managers.api.WebServiceQuery;
import com.g1.dcg.managers.common.DataflowManagerServiceException;
import com.g1.dcg.server.TestServer;
import com.pb.spectrum.api.persistence.InMemoryStore;
import com.pb.spectrum.api.persistence.graph.Direction;
import com.pb.spectrum.platform.server.common.api.transformer.FieldTransformerDefinition;
import com.pb.spectrum.platform.server.common.deploy.car.stage.StageMetadata;
import com.pb.spectrum.platform.server.common.deploy.car.stage.exposure.SOAPServiceExposure;
import com.pb.spectrum.platform.server.common.validation.ValidationResults;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowDefinition;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowOption;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowType;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;
import com.pb.spectrum.platform.server.config.api.dataflow.NotificationDefinition;
import com.pb.spectrum.platform.server.config.api.flow.EntityType;
import com.pb.spectrum.platform.server.config.core.dataflow.impl.DataflowPersistenceManagerImpl;
import com.pb.spectrum.platform.server.config.core.exposure.ExposureConfigurationManager;
import com.pb.spectrum.platform.server.config.core.stage.impl.StageConfigurationManagerImpl;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class DataflowManagerServiceTest {

	/**
	 * Both come from the shared test server; the persistence manager is used for version ids and
	 * for check-outs done as another user.
	 */
	private final DataflowManagerService service = TestServer.soap(DataflowManagerService.class, "DataflowManagerService");
	private final DataflowPersistenceManagerImpl persistence = TestServer.get().get(DataflowPersistenceManagerImpl.class);

	/**
	 * Registers the stage Upper before each test, since JUnit makes one instance per test method;
	 * s1 and the subflow's s3 run it.
	 */
	DataflowManagerServiceTest() {
		TestServer.get().get(StageConfigurationManagerImpl.class).register(new StageMetadata("Upper", false, null, null));
	}

	private static PortDefinitionWS port(String name, ChannelDefinitionWS channel) {
		return new PortDefinitionWS(name, channel);
	}

	private static StageDefinitionWS stage(String id, String stageName) {
		StageDefinitionWS stage = new StageDefinitionWS(id);
		stage.setStageName(stageName);
		return stage;
	}

	/**
	 * Input i1 -c0-> s1 (Upper) -c1-> s2 (an embedded subflow) -c2-> output o1; a report fed by s2.
	 */
	private static DataflowDefinitionWS flow(String name) {
		// Each call builds new objects, so a test can change one copy and still compare against
		// another.
		DataflowDefinitionWS flow = new DataflowDefinitionWS(name);
		flow.setType(DataflowType.Job);
		flow.getProperties().put("owner", "sales");
		flow.getOptions().add(new DataflowOption("case", "upper"));
		ChannelDefinitionWS c0 = new ChannelDefinitionWS("c0");
		FieldTransformerDefinition rename = new FieldTransformerDefinition();
		rename.setType("rename");
		rename.setFieldName("a");
		rename.setArgument("b");
		// c0 carries a rename transformer from a to b; it is compared as part of the channels in
		// assertSameFlow.
		c0.setFieldTransformers(List.of(rename));
		ChannelDefinitionWS c1 = new ChannelDefinitionWS("c1");
		ChannelDefinitionWS c2 = new ChannelDefinitionWS("c2");
		flow.getChannels().addAll(List.of(c0, c1, c2));
		DataflowInputWS input = new DataflowInputWS("i1");
		input.setOutputPort(port("out", c0));
		flow.addInput(input);
		StageDefinitionWS s1 = stage("s1", "Upper");
		s1.getOptions().put("field", "b");
		s1.getInputPorts().add(port("in", c0));
		s1.addOutputPort(port("out", c1));
		StageDefinitionWS s2 = stage("s2", "Inner");
		DataflowDefinitionWS inner = new DataflowDefinitionWS("Inner");
		inner.getStages().add(stage("s3", "Upper"));
		// s2 holds its own child definition, named Inner and holding stage s3, matching its stage
		// name Inner.
		s2.setChildDataflowDefinition(inner);
		s2.getInputPorts().add(port("in", c1));
		s2.addOutputPort(port("out", c2));
		flow.getStages().addAll(List.of(s1, s2));
		DataflowOutputWS output = new DataflowOutputWS("o1");
		output.setInputPort(port("in", c2));
		flow.addOutput(output);
		ReportDefinitionWS report = new ReportDefinitionWS();
		report.setReportTemplateName("summary");
		// The report reads from s2, so after a round trip the report must still point at a stage
		// with that id.
		report.getReportInputs().add(new ReportInputDefinitionWS("rows", List.of(), s2));
		flow.getReports().add(report);
		NotificationDefinition notification = new NotificationDefinition();
		notification.setSubjectTemplate("done");
		notification.setDestinations(List.of("ops@example.com"));
		flow.getNotifications().add(notification);
		flow.getServiceExposures().add(new SOAPServiceExposure());
		return flow;
	}

	/**
	 * Turns each stage into one string of id, stage name, options and ports, with child stages
	 * nested in, for example s1 Upper {field=b}[in@c0][out@c1]; a set makes the check ignore stage
	 * order.
	 */
	private static Set<String> stages(DataflowDefinitionWS flow) {
		return flow.getStages().stream().map(s -> s.getId() + " " + s.getStageName() + " " + s.getOptions() + ports(s.getInputPorts())
				+ ports(s.getOutputPorts()) + (s.getChildDataflowDefinition() == null ? "" : stages(s.getChildDataflowDefinition())))
				.collect(Collectors.toSet());
	}

	/**
	 * Writes each port as name@channel id, for example in@c0, inside a list's brackets.
	 */
	private static String ports(List<PortDefinitionWS> ports) {
		return ports.stream().map(p -> p.getName() + "@" + p.getChannel().getId()).collect(Collectors.toList()).toString();
	}

	/**
	 * Parts with equality are compared with the expected flow; the report, notification and
	 * exposure are checked against the values flow() sets, and only the first of each.
	 */
	private static void assertSameFlow(DataflowDefinitionWS expected, DataflowDefinitionWS actual) {
		assertEquals(expected.getId(), actual.getId());
		assertEquals(expected.getType(), actual.getType());
		assertEquals(expected.getProperties(), actual.getProperties());
		assertEquals(expected.getOptions(), actual.getOptions());
		assertEquals(expected.getChannels(), actual.getChannels());
		assertEquals(expected.getInputs(), actual.getInputs());
		assertEquals(expected.getOutputs(), actual.getOutputs());
		assertEquals(stages(expected), stages(actual));
		ReportDefinitionWS report = actual.getReports().iterator().next();
		assertEquals("summary", report.getReportTemplateName());
		assertEquals("s2", report.getReportInputs().iterator().next().getStageDefinition().getId());
		assertEquals(List.of("ops@example.com"), actual.getNotifications().get(0).getDestinations());
		assertTrue(actual.getServiceExposures().get(0) instanceof SOAPServiceExposure);
	}

	@Test
	void dataflowIsAddedReadUpdatedAndDeleted() throws Exception {
		DataflowDefinitionWS flow = flow("Orders");
		service.addDataflow(flow);
		assertTrue(service.dataflowExists("Orders"));
		DataflowDefinitionWS stored = service.get("Orders");
		assertSameFlow(flow, stored);
		// The creator is the user the SOAP client signs in as.
		assertEquals("admin", stored.getCreatedBy());

		stored.getProperties().put("owner", "finance");
		// Updating a stored flow saves a new version rather than replacing the first.
		service.update(stored);
		assertEquals("finance", service.get("Orders").getProperties().get("owner"));
		InMemoryStore store = TestServer.get().get(InMemoryStore.class);
		// Reads the versions linked from the definition Orders by the outgoing relation named
		// version; they are named 1 and 2, in that order.
		List<DataflowVersionDefinition> versions = store.findRelated(DataflowDefinition.class, "Orders", "version",
				DataflowVersionDefinition.class, Direction.OUTGOING).asList();
		assertEquals(List.of("1", "2"), versions.stream().map(DataflowVersionDefinition::getVersionName).collect(Collectors.toList()));
		// The newest saved version becomes the current one.
		assertEquals(versions.get(1).getVersionId(), persistence.findCurrentSavedVersionId("Orders"));

		// Adding a name that exists is refused.
		assertThrows(DataflowManagerServiceException.class, () -> service.addDataflow(flow("Orders")));
		service.deleteDataflow("Orders");
		assertFalse(service.dataflowExists("Orders"));
		// get answers null for a deleted name instead of throwing.
		assertNull(service.get("Orders"));
	}

	@Test
	void dataflowIsExportedAndImported() throws Exception {
		service.addDataflow(flow("Export"));
		String xml = service.exportDataflowByID("Export");
		// The export names its schema version as 1, which import checks.
		assertTrue(xml.contains("schema_version=\"1\""));
		String firstVersion = persistence.findCurrentSavedVersionId("Export");
		// Exporting by the current version id gives the same XML as exporting by name.
		assertEquals(xml, service.exportDataflowByVersionId(firstVersion));
		// Importing with overwrite true over the existing flow stores it again as a new current
		// version.
		assertSameFlow(flow("Export"), service.importDataflow(service.exportDataflow(flow("Export")), true));
		assertNotEquals(firstVersion, persistence.findCurrentSavedVersionId("Export"));
		DataflowManagerServiceException refused = assertThrows(DataflowManagerServiceException.class,
				() -> service.importDataflow(xml, false));
		// With overwrite false an existing name is refused, and the fault says it already exists.
		assertTrue(refused.getFaultInfo().getMessage().contains("already exists"));

		service.deleteDataflow("Export");
		// Once the name is free, the first export imports back to the same flow.
		assertSameFlow(flow("Export"), service.importDataflow(xml, false));
		// Renaming in the XML shows that the import descriptor reads id and type without storing
		// anything.
		DataflowDescriptorWS preview = service.getImportDescriptor(xml.replace("Export", "Preview"));
		assertEquals("Preview", preview.getId());
		assertEquals(DataflowType.Job, preview.getType());
		assertFalse(service.dataflowExists("Preview"));
		// Turning each quoted 1, schema_version among them, into 0 makes the descriptor refuse the
		// XML.
		assertThrows(DataflowManagerServiceException.class, () -> service.getImportDescriptor(xml.replace("\"1\"", "\"0\"")));
	}

	@Test
	void templatesAreTheExportsInTheTemplatesFolder() throws Exception {
		// A file of exported XML in the data folder's templates folder is enough for it to be
		// listed as a template.
		Files.writeString(TestServer.get().getDataDir().toPath().resolve("templates/orders.xml"),
				service.exportDataflow(flow("OrdersTemplate")));
		// get(0) assumes this is the only template in the folder.
		DataflowTemplateDescriptor descriptor = service.getTemplateDescriptors().get(0);
		assertEquals("OrdersTemplate", descriptor.getId());
		assertEquals(DataflowType.Job, descriptor.getType());
		assertSameFlow(flow("OrdersTemplate"), service.getTemplate("OrdersTemplate"));
		// An unknown template id is refused, not answered with null.
		assertThrows(DataflowManagerServiceException.class, () -> service.getTemplate("Missing"));
	}

	@Test
	void descriptorsDescribeStoredDataflows() throws Exception {
		service.addDataflow(flow("Described"));
		DataflowDescriptorWS known = service.getDescriptor("Described");
		assertEquals("Described", known.getId());
		assertEquals(DataflowType.Job, known.getType());
		// A freshly added flow is expected to report itself published.
		assertTrue(known.isPublished());
		DataflowDescriptorWS unknown = service.getDescriptor("Unknown");
		// An unknown name gives an empty descriptor, unpublished and with a null id, rather than
		// an error.
		assertFalse(unknown.isPublished());
		assertNull(unknown.getId());
		assertTrue(service.getDataflowDescriptors().stream().anyMatch(d -> d.getId().equals("Described") && d.getCreatedBy().equals("admin")));
		// An empty query must still find this flow.
		assertTrue(service.listDataflowDescriptors(new WebServiceQuery()).stream().anyMatch(d -> d.getId().equals("Described")));
	}

	@Test
	void checkOutTakesTheDataflowForTheSignedInUserUntilCheckIn() throws Exception {
		service.addDataflow(flow("Taken"));
		// checkOut returns the stored flow and records the signed-in user as its holder.
		assertSameFlow(flow("Taken"), service.checkOut("Taken"));
		assertEquals("admin", persistence.getCheckedOutUser("Taken"));
		// The holder may update the flow while it is checked out.
		service.update(service.get("Taken"));
		service.checkIn("Taken");
		assertNull(persistence.getCheckedOutUser("Taken"));
		// Checking in a flow nobody holds is refused.
		assertThrows(DataflowManagerServiceException.class, () -> service.checkIn("Taken"));

		// Another user now holds the flow, so update, checkOut and delete by the signed-in user
		// are all refused, the update's fault naming the holder.
		persistence.checkOut("Taken", "someone");
		DataflowManagerServiceException refused = assertThrows(DataflowManagerServiceException.class, () -> service.update(flow("Taken")));
		assertTrue(refused.getFaultInfo().getMessage().contains("checked out by someone"));
		assertThrows(DataflowManagerServiceException.class, () -> service.checkOut("Taken"));
		assertThrows(DataflowManagerServiceException.class, () -> service.deleteDataflow("Taken"));
	}

	@Test
	void validationChecksStagesAndChannels() throws Exception {
		service.addDataflow(flow("Valid"));
		// Both the stored flow by name and an unsaved definition can be validated.
		assertTrue(service.validateDataflow("Valid").isSuccess());
		assertTrue(service.validateDataflowDefinition(flow("Valid")).isSuccess());

		DataflowDefinitionWS broken = flow("Broken");
		ChannelDefinitionWS loose = new ChannelDefinitionWS("c3");
		// c3 is fed by s1's new port extra, but no port reads from it.
		broken.getChannels().add(loose);
		broken.getStage("s1").addOutputPort(port("extra", loose));
		broken.getStage("s1").setStageName("Missing");
		ValidationResults results = service.validateDataflowDefinition(broken);
		assertFalse(results.isSuccess());
		// The messages come stage problem first, then channel; each channel must have exactly one
		// port receiving from it.
		assertEquals(List.of("Stage s1 runs Missing, which is neither a deployed stage nor a dataflow",
				"Channel c3 has 0 ports receiving from it, not one"), results.getMessages());
	}

	@Test
	void exposingPublishesOneVersion() throws Exception {
		service.addDataflow(flow("Published"));
		String versionId = persistence.findCurrentSavedVersionId("Published");
		// Exposing takes a version id, not a name, and the exposure manager records that same
		// version.
		assertTrue(service.exposeDataflow(versionId).isSuccess());
		assertTrue(service.isEntityExposed("Published"));
		assertTrue(service.get("Published").isPublished());
		ExposureConfigurationManager exposure = TestServer.get().get(ExposureConfigurationManager.class);
		assertEquals(versionId, exposure.getExposedEntity("Published", EntityType.Dataflow).getVersionId());
		service.unExposeDataflow("Published");
		assertFalse(service.isEntityExposed("Published"));
		// After unexposing, the exposure manager has no entry for the name.
		assertNull(exposure.getExposedEntity("Published", EntityType.Dataflow));

		DataflowDefinitionWS broken = flow("Published");
		broken.getStage("s1").setStageName("Missing");
		// The update makes a new current version whose stage s1 runs an unknown stage.
		service.update(broken);
		// Exposing that version fails validation and reports failure instead of throwing, leaving
		// the flow unexposed.
		assertFalse(service.exposeDataflow(persistence.findCurrentSavedVersionId("Published")).isSuccess());
		assertFalse(service.isEntityExposed("Published"));
	}
}
