/*
 * Exercises the SOAP process flow service against the test server, along with one REST executor
 * call. Each test builds flows with the flow helper: activity a1 reads a JDBC table, and
 * transition t1 leads to a2, which writes a client file. The tests then check definitions,
 * exports, publishing, runs and run history. The constructor publishes the dataflow "Copy" that
 * successful runs need. Server state carries over between tests, so each test uses its own flow
 * names. Adding a name that already exists throws.
 */
package com.g1.dcg.managers.processflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.g1.dcg.managers.api.MapEntry;
import com.g1.dcg.managers.api.SortOrder;
import com.g1.dcg.managers.api.WebServiceQuery;
import com.g1.dcg.managers.common.ProcessFlowManagerServiceException;
import com.g1.dcg.managers.dataflow.ChannelDefinitionWS;
import com.g1.dcg.managers.dataflow.DataflowDefinitionWS;
import com.g1.dcg.managers.dataflow.DataflowInputWS;
import com.g1.dcg.managers.dataflow.DataflowManagerService;
import com.g1.dcg.managers.dataflow.DataflowOutputWS;
import com.g1.dcg.managers.dataflow.PortDefinitionWS;
import com.g1.dcg.server.TestServer;
import com.pb.spectrum.platform.server.config.api.dataflow.NotificationDefinition;
import com.pb.spectrum.platform.server.config.api.notification.Notification;
import com.pb.spectrum.platform.server.config.core.dataflow.impl.DataflowPersistenceManagerImpl;
import com.pb.spectrum.platform.server.config.core.processflow.impl.ProcessFlowPersistenceManagerImpl;
import com.pb.spectrum.platform.server.runtime.api.processflow.PassThroughProcessFlowRuntime;
import com.pb.spectrum.platform.server.runtime.executors.api.job.FileResource;
import com.pb.spectrum.platform.server.runtime.executors.api.pflow.ProcessFlowSubmitInfo;
import com.pb.spectrum.platform.server.runtime.executors.api.pflow.ProcessflowSettings;
import com.pb.spectrum.platform.server.transaction.api.processflow.ProcessFlowStatus;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ProcessFlowManagerServiceTest {

	private final ProcessFlowManagerService service = TestServer.soap(ProcessFlowManagerService.class, "ProcessFlowManagerService");

	/**
	 * Publishes the dataflow "Copy", input i1 to output o1, that the activities run.
	 */
	ProcessFlowManagerServiceTest() throws Exception {
		// JUnit builds a new instance for every test, so the existence check keeps "Copy" from
		// being added more than once.
		DataflowManagerService dataflows = TestServer.soap(DataflowManagerService.class, "DataflowManagerService");
		if (!dataflows.dataflowExists("Copy")) {
			DataflowDefinitionWS copy = new DataflowDefinitionWS("Copy");
			ChannelDefinitionWS channel = new ChannelDefinitionWS("c0");
			copy.getChannels().add(channel);
			DataflowInputWS input = new DataflowInputWS("i1");
			input.setOutputPort(new PortDefinitionWS("out", channel));
			copy.addInput(input);
			DataflowOutputWS output = new DataflowOutputWS("o1");
			output.setInputPort(new PortDefinitionWS("in", channel));
			copy.addOutput(output);
			dataflows.addDataflow(copy);
			// Exposing takes the saved version id, which is read from the persistence manager.
			// Runs of flows that use "Copy" succeed, while a flow naming the unpublished dataflow
			// "Unpublished" fails.
			dataflows.exposeDataflow(TestServer.get().get(DataflowPersistenceManagerImpl.class).findCurrentSavedVersionId("Copy"));
		}
	}

	private static ActivityDefinitionWS activity(String id, String dataflow, ActivityInterfaceLocationWS input, ActivityInterfaceLocationWS output) {
		ActivityDefinitionWS activity = new ActivityDefinitionWS();
		activity.setId(id);
		activity.setActivityName(dataflow);
		activity.setActivityType("Dataflow");
		// A missing side becomes a null array rather than an empty one: a1 has no outputs and a2
		// has no inputs.
		activity.setInputs(input == null ? null : new ActivityInterfaceLocationWS[] {input});
		activity.setOutputs(output == null ? null : new ActivityInterfaceLocationWS[] {output});
		return activity;
	}

	/**
	 * Id and name are both set to the same string. The output location's id "out" is the name that
	 * runs later report for their file resource.
	 */
	private static ConcreteActivityLocationWS location(String id, DataSourceLocationWS where) {
		ConcreteActivityLocationWS location = new ConcreteActivityLocationWS();
		location.setId(id);
		location.setName(id);
		location.setLocation(where);
		return location;
	}

	/**
	 * Activity a1 reads table "orders" of a JDBC connection, then t1 leads to a2, which writes a
	 * file to the client; both run the dataflow named.
	 */
	private static ProcessFlowDefinitionWS flow(String name, String dataflow) {
		// Adding a definition does not need its dataflow to exist. Flows naming "Ledger", which
		// this class never creates, are added without error.
		JdbcDataSourceLocationWS orders = new JdbcDataSourceLocationWS();
		orders.setConnectionName("sales");
		orders.setDatabaseEntity("orders");
		StreamDataSourceLocationWS file = new StreamDataSourceLocationWS();
		file.setId("out");
		file.setUrl("esclient:///out.csv");
		ActivityDefinitionWS a1 = activity("a1", dataflow, location("in", orders), null);
		ActivityDefinitionWS a2 = activity("a2", dataflow, null, location("out", file));
		TransitionDefinitionWS t1 = new TransitionDefinitionWS();
		t1.setId("t1");
		t1.setFromActivity(a1);
		t1.setToActivity(a2);
		ProcessFlowDefinitionWS flow = new ProcessFlowDefinitionWS();
		flow.setId(name);
		flow.setActivities(List.of(a1, a2));
		flow.setTransitions(List.of(t1));
		return flow;
	}

	private static String versionId(String name) {
		return TestServer.get().get(ProcessFlowPersistenceManagerImpl.class).loadCurrent(name).getVersionId();
	}

	private static List<String> ids(List<ProcessFlowDescriptorWS> descriptors) {
		return descriptors.stream().map(ProcessFlowDescriptorWS::getId).collect(Collectors.toList());
	}

	/**
	 * Checks the id, the activity order, a1's JDBC table and the single transition. That is enough
	 * to show a round trip through the service kept the flow's structure.
	 */
	private static void assertSameFlow(String name, ProcessFlowDefinitionWS flow) {
		assertEquals(name, flow.getId());
		assertEquals(List.of("a1", "a2"), flow.getActivities().stream().map(ActivityDefinitionWS::getId).collect(Collectors.toList()));
		ConcreteActivityLocationWS input = (ConcreteActivityLocationWS) flow.getActivities().get(0).getInputs()[0];
		assertEquals("orders", ((JdbcDataSourceLocationWS) input.getLocation()).getDatabaseEntity());
		TransitionDefinitionWS transition = flow.getTransitions().get(0);
		assertEquals("a1 -> a2", transition.getFromActivity().getId() + " -> " + transition.getToActivity().getId());
	}

	@Test
	void definitionsAreAddedReadUpdatedAndDeleted() throws Exception {
		service.addDefinition(flow("Nightly", "Copy"));
		assertTrue(service.processFlowExists("Nightly"));
		ProcessFlowDefinitionWS read = service.getDefinition("Nightly");
		assertSameFlow("Nightly", read);
		// createdBy is filled with the SOAP caller's user, "admin".
		assertEquals("admin", read.getCreatedBy());
		assertThrows(ProcessFlowManagerServiceException.class, () -> service.addDefinition(flow("Nightly", "Copy")));

		read.getActivities().get(1).setLabel("second");
		// Updating saves a new version. After one update the current version is named "2".
		service.updateDefinition(read);
		assertEquals("second", service.getDefinition("Nightly").getActivities().get(1).getLabel());
		assertEquals("2", TestServer.get().get(ProcessFlowPersistenceManagerImpl.class).loadCurrent("Nightly").getVersionName());

		service.deleteDefinition("Nightly");
		assertFalse(service.processFlowExists("Nightly"));
		assertThrows(ProcessFlowManagerServiceException.class, () -> service.getDefinition("Nightly"));
	}

	@Test
	void validationRefusesATransitionToAnActivityOutsideTheFlow() throws Exception {
		ProcessFlowDefinitionWS flow = flow("Checked", "Copy");
		assertTrue(service.validateProcessFlowDefinition(flow).isSuccess());
		// Clearing t1's target leaves a dangling transition. Validation then reports exactly this
		// one message instead of success.
		flow.getTransitions().get(0).setToActivity(null);
		assertEquals(List.of("Transition t1 leads to an activity the process flow does not have"),
				service.validateProcessFlowDefinition(flow).getMessages());
	}

	@Test
	void exportsAreFilesThatImportReads() throws Exception {
		service.addDefinition(flow("Shipped", "Copy"));
		String byId = service.exportProcessFlowByID("Shipped");
		String byVersion = service.exportProcessFlowByVersionId(versionId("Shipped"));
		// The two exports are written to different files with identical content. Each call returns
		// a file path.
		assertNotEquals(byId, byVersion);
		assertEquals(Files.readString(Path.of(byId)), Files.readString(Path.of(byVersion)));
		// The export is also downloadable over REST by its file name under /Exports.
		HttpResponse<String> download = TestServer.rest("GET", "/Exports/" + Path.of(byId).getFileName(), null);
		assertEquals(Files.readString(Path.of(byId)), download.body());
		// Switching Shipped to "Ledger" and then importing the earlier export with overwrite on
		// must restore "Copy".
		service.updateDefinition(flow("Shipped", "Ledger"));
		assertSameFlow("Shipped", service.importProcessFlow(byId, true));
		assertEquals("Copy", service.getDefinition("Shipped").getActivities().get(0).getActivityName());

		String draft = service.exportProcessFlow(flow("Draft", "Copy"));
		// This import takes the export's text, not a path. It returns the definition without
		// storing it, so "Draft" does not exist afterwards.
		assertSameFlow("Draft", service.importProcessFlowWithoutUpdate(Files.readString(Path.of(draft))));
		assertFalse(service.processFlowExists("Draft"));
		assertThrows(ProcessFlowManagerServiceException.class, () -> service.importProcessFlowWithoutUpdate("no such export"));
	}

	@Test
	void checkOutPublishingAndCatalogue() throws Exception {
		service.addDefinition(flow("Weekly", "Ledger"));
		assertEquals("Weekly", service.checkOut("Weekly").getId());
		service.checkIn("Weekly");
		// Checking in a second time throws, so each check-in needs its own check-out.
		assertThrows(ProcessFlowManagerServiceException.class, () -> service.checkIn("Weekly"));
		assertEquals("admin", service.getDescriptor("Weekly").getCreatedBy());
		assertTrue(ids(service.listAllDescriptors()).contains("Weekly"));

		assertFalse(service.isProcessFlowExposed("Weekly"));
		assertTrue(service.exposeProcessFlow(versionId("Weekly")).isSuccess());
		assertTrue(service.isProcessFlowExposed("Weekly"));
		// The connected flows of a dataflow are those whose activities name it. Unpublishing them
		// returns the flows affected and leaves them unexposed.
		assertEquals(List.of("Weekly"), ids(service.listConnectedProcessFlows("Ledger")));
		assertEquals(List.of("Weekly"), ids(service.unpublishConnectedProcessFlows("Ledger")));
		assertFalse(service.isProcessFlowExposed("Weekly"));
		service.exposeProcessFlow(versionId("Weekly"));
		service.unExposeProcessFlow("Weekly");
		assertFalse(service.isProcessFlowExposed("Weekly"));

		// The published dataflow "Copy" appears as an activity of type "Dataflow", with the input
		// name "i1" given in the constructor.
		ActivityDescriptorWS copy = service.listAllActivityDescriptors().stream().filter(a -> a.getName().equals("Copy")).findFirst().get();
		assertEquals("Dataflow", copy.getType());
		assertEquals(List.of("i1"), copy.getMetadata().getInputs());

		NotificationDefinition notification = new NotificationDefinition();
		notification.setSubjectTemplate("${processFlowName} ended");
		notification.setMessageTemplate("Run ${processId} is ${status}");
		notification.setDestinations(List.of("ops@example.com"));
		Notification preview = service.previewNotification(notification);
		// The preview replaces each placeholder with its name in upper case and split by
		// underscores. For example, processFlowName becomes PROCESS_FLOW_NAME.
		assertEquals("PROCESS_FLOW_NAME ended", preview.getSubject());
		assertEquals("Run PROCESS_ID is STATUS", preview.getMessage());
		assertEquals(List.of("ops@example.com"), preview.getRecipients());
	}

	@Test
	void runsFollowTheTransitionsAndKeepTheirDefinition() throws Exception {
		service.addDefinition(flow("Hourly", "Copy"));
		ProcessFlowSubmitInfo started = service.startProcessFlow("Hourly", new ProcessflowSettings());
		assertEquals("localhost", started.getRuntimeHostname());
		// The runtime's start delay is zero here, so the run has already succeeded when
		// startProcessFlow returns.
		assertEquals("SUCCEEDED", service.getExecutionState(started.getProcessId()));
		assertSameFlow("Hourly", service.getSnapshot(started.getProcessId()));
		List<FileResource> files = List.copyOf(service.getFileResources(started.getProcessId()));
		// The file resource comes from a2's output location: its id "out" and its URL.
		assertEquals("out esclient:///out.csv", files.get(0).getName() + " " + files.get(0).getUrl());

		ProcessFlowSubmitInfo submitted = service.submitProcessFlow(flow("Adhoc", "Unpublished"));
		// submitProcessFlow runs a definition that was never saved, and process numbers are
		// consecutive across runs.
		assertEquals(started.getProcessNum() + 1, submitted.getProcessNum());
		assertEquals("FAILED", service.getExecutionState(submitted.getProcessId()));
		assertThrows(ProcessFlowManagerServiceException.class, () -> service.startProcessFlow("Unknown", null));
		// An unknown process id throws for the state but gives a null snapshot.
		assertThrows(ProcessFlowManagerServiceException.class, () -> service.getExecutionState("unknown"));
		assertNull(service.getSnapshot("unknown"));
	}

	@Test
	void stoppingEndsTheRunsOfAProcessFlowThatHaveNotFinished() throws Exception {
		PassThroughProcessFlowRuntime runtime = TestServer.get().get(PassThroughProcessFlowRuntime.class);
		service.addDefinition(flow("Slow", "Copy"));
		service.addDefinition(flow("Steady", "Copy"));
		// The 2000 ms start delay keeps runs in RUNNING long enough for them to be stopped.
		runtime.setStartDelay(2000);
		try {
			String processId = service.startProcessFlow("Slow", null).getProcessId();
			String other = service.startProcessFlow("Steady", null).getProcessId();
			assertEquals("RUNNING", service.getExecutionState(processId));
			// Stopping by name ends only Slow's unfinished run and sets its finish time. Steady's
			// run goes on.
			service.stopProcessFlow("Slow");
			assertEquals("STOPPED", service.getExecutionState(processId));
			assertTrue(service.getProcessFlowStatus(processId).getFinished() != null);
			// This polls for at most 100 × 100 ms = 10 s until Steady's run leaves RUNNING.
			for (int i = 0; i < 100 && "RUNNING".equals(service.getExecutionState(other)); i++) {
				Thread.sleep(100);
			}
			assertEquals("SUCCEEDED", service.getExecutionState(other));
		} finally {
			// The runtime is shared, and the other tests expect runs to finish at once, so the
			// delay is reset even if an assertion fails.
			runtime.setStartDelay(0);
		}
	}

	@Test
	void runHistoryIsSearchedPagedCountedAndRemoved() throws Exception {
		service.addDefinition(flow("Daily", "Copy"));
		String first = service.startProcessFlow("Daily", null).getProcessId();
		String second = service.startProcessFlow("Daily", null).getProcessId();
		WebServiceQuery query = new WebServiceQuery();
		// The ":value" in the filter is bound by name from the MapEntry variables.
		query.setFilter("name = :value");
		query.setVariables(List.of(new MapEntry("value", "Daily")));
		SortOrder newestFirst = new SortOrder();
		newestFirst.setField("processNum");
		query.setOrdering(List.of(newestFirst));
		List<ProcessFlowStatus> runs = service.listProcessFlowStatus(query);
		// Ordering by processNum lists the later run first.
		assertEquals(List.of(second, first), runs.stream().map(ProcessFlowStatus::getId).collect(Collectors.toList()));
		assertEquals("Daily admin SUCCEEDED", runs.get(0).getProcessFlowId() + " " + runs.get(0).getStartedBy() + " " + runs.get(0).getState());
		// With two matches, the arguments 1 and 5 yield only the older run. The first argument
		// therefore skips one result rather than naming a one-based page.
		assertEquals(List.of(first), service.listProcessFlowStatusByPage(query, 1, 5).stream().map(ProcessFlowStatus::getId).collect(Collectors.toList()));
		assertEquals(2, service.getProcessFlowStatusCount(query));

		// The same query object is reused. Rebinding :value to the older run's number keeps only
		// the newer run.
		query.setFilter("processNum > :value");
		query.setVariables(List.of(new MapEntry("value", runs.get(1).getProcessNum())));
		assertTrue(service.listProcessFlowStatus(query).stream().map(ProcessFlowStatus::getId).collect(Collectors.toList()).contains(second));
		assertFalse(service.listProcessFlowStatus(query).stream().map(ProcessFlowStatus::getId).collect(Collectors.toList()).contains(first));

		assertEquals("Daily", service.getProcessFlowStatus(first).getProcessFlowId());
		service.removeProcessFlowStatus(first);
		// After removal, the run's status reads null and the count for "Daily" drops from 2 to 1.
		assertNull(service.getProcessFlowStatus(first));
		query.setFilter("name = :value");
		query.setVariables(List.of(new MapEntry("value", "Daily")));
		assertEquals(1, service.getProcessFlowStatusCount(query));
	}

	@Test
	void restExecutorStartsAProcessFlowAndReadsItsRun() throws Exception {
		service.addDefinition(flow("Remote", "Copy"));
		// The REST executor is called on a flow that has been exposed first.
		service.exposeProcessFlow(versionId("Remote"));
		HttpRequest start = HttpRequest.newBuilder(URI.create(TestServer.get().getBaseUrl() + "/rest/pflowexecutor/Remote"))
				.header("Content-Type", "application/xml").POST(HttpRequest.BodyPublishers.ofString("<processflowSettings/>")).build();
		HttpResponse<String> started = HttpClient.newHttpClient().send(start, HttpResponse.BodyHandlers.ofString());
		assertEquals(200, started.statusCode(), started.body());
		// The run id is taken from the processId element of the XML response.
		Matcher id = Pattern.compile("<processId>(.*)</processId>").matcher(started.body());
		assertTrue(id.find());
		assertEquals("SUCCEEDED", TestServer.rest("GET", "/pflowexecutor/" + id.group(1) + "/state", null).body());
		assertTrue(TestServer.rest("GET", "/pflowexecutor/" + id.group(1) + "/resources", null).body().contains("<url>esclient:///out.csv</url>"));
		// An unknown run id gives HTTP status 500 rather than a not-found status.
		assertEquals(500, TestServer.rest("GET", "/pflowexecutor/unknown/state", null).statusCode());
	}
}
