/*
 * Submits jobs through the SOAP job manager, which the server runs on PassThroughJobEngine. Tests
 * reach that engine directly to attach resource bundles or to delay runs. A job has already
 * succeeded when submitJob returns, unless a run delay is set, so state is read right after
 * submission. Queries pair a filter with a ":value" variable and an ascending sort. The last test
 * publishes a dataflow and runs it through the REST job executor.
 */
package com.g1.dcg.managers.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.g1.dcg.managers.api.MapEntry;
import com.g1.dcg.managers.api.SortOrder;
import com.g1.dcg.managers.api.WebServiceQuery;
import com.g1.dcg.managers.common.JobManagerServiceException;
import com.g1.dcg.managers.dataflow.ConnectedFlowsAndInspectionTest;
import com.g1.dcg.managers.dataflow.DataflowDefinitionWS;
import com.g1.dcg.managers.dataflow.DataflowManagerService;
import com.g1.dcg.managers.dataflow.ReportDefinitionWS;
import com.g1.dcg.server.TestServer;
import com.pb.spectrum.platform.server.common.deploy.car.stage.StageMetadata;
import com.pb.spectrum.platform.server.config.api.dataflow.NotificationDefinition;
import com.pb.spectrum.platform.server.config.api.notification.Notification;
import com.pb.spectrum.platform.server.config.core.dataflow.impl.DataflowPersistenceManagerImpl;
import com.pb.spectrum.platform.server.config.core.stage.impl.StageConfigurationManagerImpl;
import com.pb.spectrum.platform.server.runtime.api.job.PassThroughJobEngine;
import com.pb.spectrum.platform.server.transaction.api.bundle.ResourceBundle;

import java.io.Serializable;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class JobManagerServiceTest {

	private final JobManagerService service = TestServer.soap(JobManagerService.class, "JobManagerService");

	/**
	 * A flow i1 -> s1 -> o1 with one report.
	 */
	private static DataflowDefinitionWS flow(String name) {
		// The flow comes from the dataflow test helper with stage "Upper"; the report named
		// Summary is what later assertions find on the job.
		DataflowDefinitionWS flow = ConnectedFlowsAndInspectionTest.flow(name, "Upper");
		ReportDefinitionWS report = new ReportDefinitionWS();
		report.setId("r1");
		report.setReportTemplateName("Summary");
		flow.getReports().add(report);
		return flow;
	}

	/**
	 * Binds one variable named "value", which the filter refers to as :value, and sorts ascending
	 * on a single field.
	 */
	private static WebServiceQuery query(String filter, Serializable value, String sortField) {
		WebServiceQuery query = new WebServiceQuery();
		query.setFilter(filter);
		query.setVariables(new ArrayList<>(List.of(new MapEntry("value", value))));
		SortOrder order = new SortOrder();
		order.setField(sortField);
		order.setAscending(true);
		query.setOrdering(List.of(order));
		return query;
	}

	@Test
	void aSubmittedJobRunsItsDataflowAndIsRecorded() throws Exception {
		String id = service.submitJob(flow("Submitted")).getJobId();
		JobResult job = service.getJob(id);
		// Jobs are recorded under the test client's user, admin.
		assertEquals(List.of("Submitted", "SUCCEEDED", "admin"), List.of(job.getName(), job.getStatus(), job.getUser()));
		// A report with no output format set is recorded as pdf.
		assertEquals(List.of("Summary,pdf"), job.getReports().stream().map(r -> r.getName() + "," + r.getOutputFormat()).collect(Collectors.toList()));
		assertEquals("SUCCEEDED", service.getExecutionState(id));
		// The snapshot's id is the dataflow name.
		assertEquals("Submitted", service.getJobSnapshot(id).getId());
		// An unknown id reads as a null job, but its execution state raises a fault.
		assertNull(service.getJob("missing"));
		assertThrows(JobManagerServiceException.class, () -> service.getExecutionState("missing"));
	}

	@Test
	void jobsAreSearchedPagedAndCounted() throws Exception {
		int first = service.submitJob(flow("Searched")).getJobNum();
		service.submitJob(flow("Searched"));
		service.submitJob(flow("Other"));
		List<JobResult> found = service.listJobs(query("name = :value", "Searched", "num"));
		// The two "Searched" jobs were submitted back to back, so their numbers are consecutive;
		// the "Other" job is filtered out.
		assertEquals(List.of(first, first + 1), found.stream().map(JobResult::getNum).collect(Collectors.toList()));
		// Start 1 skips the first match, so with two matches and page size 5 only the second job
		// remains.
		assertEquals(List.of(first + 1), service.getJobsByPage(query("name = :value", "Searched", "num"), 1, 5)
				.stream().map(JobResult::getNum).collect(Collectors.toList()));
		// The total count ignores paging: both matches are counted.
		assertEquals(2, service.getTotalCount(query("name = :value", "Searched", "num")));
	}

	/**
	 * Stub bundle whose id and name are both the given name; its type is what the filter's rb.type
	 * refers to.
	 */
	private static ResourceBundle bundle(String name) {
		return new ResourceBundle() {
			public String getId() { return name; }
			public String getName() { return name; }
			public String getType() { return "IntraflowMatchAnalysisData"; }
			public String getSource() { return "match"; }
			public Map<String, String> getUrlMap() { return Map.of(); }
		};
	}

	@Test
	void jobsWithResourceBundlesArePagedAsOneListAndKeepTheirOwnBundles() throws Exception {
		PassThroughJobEngine engine = TestServer.get().get(PassThroughJobEngine.class);
		for (String name : List.of("b0", "b1", "b2")) {
			// Bundles are attached on the engine's own job record after submission, one to each of
			// three jobs; the fourth job gets none.
			engine.getJob(service.submitJob(flow("Bundled")).getJobId()).getResourceBundles().add(bundle(name));
		}
		service.submitJob(flow("Bundled"));
		WebServiceQuery bundled = query("name = :value and rb.type = :value", "Bundled", "num");
		// Names the job's resourceBundles relation, which the filter reaches through rb.
		bundled.setJoin("resourceBundles");
		assertEquals(2, service.getJobsByPage(bundled, 1, 5).size());

		List<JobResult> jobs = service.listJobs(query("name = :value", "Bundled", "num"));
		// Each job lists only the bundle attached to it, and the fourth job's list is empty.
		assertEquals(List.of(List.of("b0"), List.of("b1"), List.of("b2"), List.of()), jobs.stream()
				.map(job -> job.getResourceBundles().stream().map(ResourceBundleDescriptor::getName).collect(Collectors.toList())).collect(Collectors.toList()));
	}

	@Test
	void runningJobsArePausedResumedAndCanceledAndJobsCommentedAndRemoved() throws Exception {
		PassThroughJobEngine engine = TestServer.get().get(PassThroughJobEngine.class);
		// A one-minute delay keeps the job running long enough to pause, resume and cancel it. It
		// is reset in finally so later submissions complete at once.
		engine.setRunDelay(60000);
		try {
			String id = service.submitJob(flow("Long")).getJobId();
			assertEquals("RUNNING", service.getExecutionState(id));
			service.pauseJob(id, "Long");
			assertEquals("PAUSED", service.getExecutionState(id));
			// Pausing a job that is already paused is refused, as is pausing the finished job
			// below.
			assertThrows(JobManagerServiceException.class, () -> service.pauseJob(id, "Long"));
			service.resumeJob(id, "Long");
			assertEquals("RUNNING", service.getExecutionState(id));
			service.cancelJob(id, "Long");
			assertEquals("CANCELED", service.getExecutionState(id));
		} finally {
			engine.setRunDelay(0);
		}

		String done = service.submitJob(flow("Commented")).getJobId();
		assertThrows(JobManagerServiceException.class, () -> service.pauseJob(done, "Commented"));
		service.addCommentToJob(done, "first");
		service.addCommentToJob(done, "second");
		JobResult job = service.getJob(done);
		// After comments are added, the status shows "**" appended, and the comments are joined by
		// newlines in the order they were added.
		assertEquals(List.of("SUCCEEDED**", "first\nsecond"), List.of(job.getStatus(), job.getComment()));
		service.removeJob(done);
		assertNull(service.getJob(done));
		// The removed job is also gone from query results.
		assertEquals(0, service.getTotalCount(query("id = :value", done, "id")));
	}

	@Test
	void settingAndNotificationPreview() throws Exception {
		// The server's maximum for malformed records is 25.
		assertEquals(25, service.getMaximumMalformedRecords());
		NotificationDefinition definition = new NotificationDefinition();
		definition.setSubjectTemplate("Job ${jobName} ${status}");
		definition.setMessageTemplate("${recordsFailed} failed, ${other}");
		definition.setDestinations(List.of("ops@example.com"));
		Notification preview = service.previewNotification(definition);
		// Known placeholders become their names in upper case with underscores, an unknown one
		// such as ${other} stays as written, and destinations become recipients.
		assertEquals(List.of("Job JOB_NAME STATUS", "RECORDS_FAILED failed, ${other}", List.of("ops@example.com")),
				List.of(preview.getSubject(), preview.getMessage(), preview.getRecipients()));
	}

	@Test
	void restExecutorStartsPublishedDataflows() throws Exception {
		// Registers the "Upper" stage so the flow that uses it can be saved and exposed.
		TestServer.get().get(StageConfigurationManagerImpl.class).register(new StageMetadata("Upper", false, null, null));
		DataflowManagerService dataflows = TestServer.soap(DataflowManagerService.class, "DataflowManagerService");
		dataflows.addDataflow(flow("JobFlow"));
		// Exposing takes the saved version id, which is looked up by flow name.
		dataflows.exposeDataflow(TestServer.get().get(DataflowPersistenceManagerImpl.class).findCurrentSavedVersionId("JobFlow"));
		ObjectMapper json = new ObjectMapper();
		// The inputs map the input stage id i1 to its records; two records are sent, so two are
		// expected to succeed.
		HttpResponse<String> started = TestServer.rest("POST", "/jobexecutor/JobFlow", "{\"inputs\":{\"i1\":[{\"name\":\"Ann\"},{\"name\":\"Bob\"}]}}");
		String id = json.readTree(started.body()).get("jobId").asText();
		// The state is read right after the start call and is already SUCCEEDED.
		assertEquals("SUCCEEDED", TestServer.rest("GET", "/jobexecutor/" + id + "/state", null).body());
		// Posting a comment answers 204 with no body.
		assertEquals(204, TestServer.rest("POST", "/jobexecutor/" + id + "/comment", "checked").statusCode());
		JsonNode result = json.readTree(TestServer.rest("GET", "/jobexecutor/" + id + "/result", null).body());
		assertEquals(2, result.get("recordsSucceeded").asLong());
		assertEquals("checked", result.get("comments").get(0).asText());
		String report = service.getJob(id).getReports().get(0).getId();
		// Each reportInfo entry is "reportId,format", with the id matching the report recorded on
		// the job.
		assertEquals(report + ",pdf", result.get("reportInfo").get(0).asText());
		// Starting a flow name that was never published answers 500.
		assertEquals(500, TestServer.rest("POST", "/jobexecutor/Unpublished", "{}").statusCode());
	}
}
