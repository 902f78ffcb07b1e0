/*
 * Checks the scheduled task manager. Tasks are added with an XML schedule, listed by condition, by
 * runnable type or all together, disabled and re-enabled, and removed. Permission checks go
 * through AclConfigurationManager. One test waits for a due task to run, and another checks that
 * initialize() schedules a task written straight into InMemoryStore. A task's next run comes from
 * its schedule start; it is null while the task is disabled, after a one-off run, or before the
 * task has been scheduled. Each test removes the tasks it adds, because the manager is shared.
 */
package com.pb.spectrum.platform.server.config.core.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.g1.dcg.server.TestServer;
import com.pb.spectrum.api.persistence.InMemoryStore;
import com.pb.spectrum.api.scheduling.ScheduleException;
import com.pb.spectrum.platform.server.common.scheduling.GeneralTask;
import com.pb.spectrum.platform.server.common.scheduling.GeneralTask.RunnableType;
import com.pb.spectrum.platform.server.common.security.acl.SpectrumPermission;
import com.pb.spectrum.platform.server.config.api.task.TaskConfigurationException;
import com.pb.spectrum.platform.server.config.core.acl.AclConfigurationManager;
import com.pb.spectrum.platform.server.config.core.task.impl.TaskConfigurationManagerImpl;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.security.access.AccessDeniedException;

class TaskConfigurationManagerTest {

	private final TaskConfigurationManagerImpl tasks = TestServer.get().get(TaskConfigurationManagerImpl.class);

	/**
	 * Builds <schedule start="..." interval="..."/>, with start in Instant.toString's ISO-8601
	 * form; the interval attribute is left out when interval is null.
	 */
	private static String schedule(Instant start, String interval) {
		return "<schedule start=\"" + start + "\"" + (interval == null ? "" : " interval=\"" + interval + "\"") + "/>";
	}

	private static List<String> names(List<GeneralTask> list) {
		return list.stream().map(GeneralTask::getName).collect(Collectors.toList());
	}

	@Test
	void tasksAreAddedListedUpdatedEnabledAndRemoved() throws Exception {
		// A day ahead, so the task is not due during the test. Truncated to whole seconds so that
		// the exact comparison with getNextRun does not depend on sub-second precision.
		Instant start = Instant.now().plus(1, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS);
		GeneralTask nightly = tasks.addTask("nightly", "admin", "Time", "Dataflow", schedule(start, "3600"), "<run/>", true);
		GeneralTask flows = tasks.addTask("flows", "admin", "Time", "ProcessFlow", schedule(start, null), "<run/>");
		assertEquals(Date.from(start), tasks.getTask(nightly.getId()).getNextRun());
		assertTrue(tasks.isTaskExist("nightly"));
		assertFalse(tasks.isTaskExist("none"));
		assertTrue(names(tasks.getTasks("Time")).containsAll(List.of("nightly", "flows")));
		assertTrue(names(tasks.getAllTasks()).containsAll(List.of("nightly", "flows")));
		// Filtering by runnable type keeps nightly (Dataflow) and leaves out flows (ProcessFlow).
		List<String> dataflows = names(tasks.listTasks(Set.of(RunnableType.Dataflow)));
		assertTrue(dataflows.contains("nightly") && !dataflows.contains("flows"));

		nightly.setEnabled(false);
		// Saving a disabled task clears its next run.
		assertNull(tasks.updateTask(nightly).getNextRun());
		// enableTask returns true only when it changes the state; a second call on an enabled task
		// returns false. Enabling derives the next run from the start again.
		assertTrue(tasks.enableTask(nightly.getId()));
		assertFalse(tasks.enableTask(nightly.getId()));
		assertEquals(Date.from(start), tasks.getTask(nightly.getId()).getNextRun());

		tasks.removeTask(nightly.getId());
		tasks.removeTask(flows.getId());
		assertFalse(tasks.isTaskExist("nightly"));
		// Looking up a removed id throws rather than returning null.
		assertThrows(TaskConfigurationException.class, () -> tasks.getTask(nightly.getId()));
		// A schedule with no start is rejected when the task is added.
		assertThrows(ScheduleException.class, () -> tasks.addTask("bad", "admin", "Time", "Dataflow", "<schedule/>", "<run/>", true));
	}

	@Test
	void tasksAreListedChangedAndAddedOnlyWithPermission() throws Exception {
		AclConfigurationManager acl = TestServer.get().get(AclConfigurationManager.class);
		String schedule = schedule(Instant.now().plus(1, ChronoUnit.DAYS), null);
		GeneralTask hidden = tasks.addTask("hidden", "admin", "Time", "Dataflow", schedule, "<run/>");
		GeneralTask guarded = tasks.addTask("guarded", "admin", "Time", "Dataflow", schedule, "<run/>", false);
		// Without an ACE of type "Platform.Scheduled Task" for its name, a task no longer appears
		// in getAllTasks.
		acl.deleteAce("Platform.Scheduled Task", "hidden");
		assertFalse(names(tasks.getAllTasks()).contains("hidden"));
		// Narrowing the type to the READ mask makes enabling and adding fail with
		// AccessDeniedException. The finally block restores mask 15 even if an assertion fails, so
		// the narrowed mask does not carry over to later tests.
		acl.registerType("Platform.Scheduled Task", SpectrumPermission.READ.getMask(), true);
		try {
			assertThrows(AccessDeniedException.class, () -> tasks.enableTask(guarded.getId()));
			assertThrows(AccessDeniedException.class, () -> tasks.addTask("denied", "admin", "Time", "Dataflow", schedule, "<run/>"));
			// A denied add leaves no task behind.
			assertFalse(tasks.isTaskExist("denied"));
		} finally {
			acl.registerType("Platform.Scheduled Task", 15, true);
		}
		acl.createAce("Platform.Scheduled Task", "hidden");
		tasks.removeTask(hidden.getId());
		tasks.removeTask(guarded.getId());
	}

	@Test
	void aDueTaskRunsAndItsLastRunIsRecorded() throws Exception {
		// The start is 300 ms ahead. The loop polls every 100 ms for up to 50 tries, about 5 s,
		// until a last run appears. With no interval there is no next run after it.
		GeneralTask once = tasks.addTask("once", "admin", "Time", "Dataflow", schedule(Instant.now().plusMillis(300), null), "<run/>", true);
		for (int i = 0; i < 50 && tasks.getTask(once.getId()).getLastRun() == null; i++) {
			Thread.sleep(100);
		}
		assertNotNull(tasks.getTask(once.getId()).getLastRun());
		assertNull(tasks.getTask(once.getId()).getNextRun());
	}

	@Test
	void initializeSchedulesStoredTasks() throws Exception {
		Instant start = Instant.now().plus(1, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS);
		// Persisting straight into the store skips scheduling, so the task has no next run until
		// initialize() reads it back.
		GeneralTask stored = TestServer.get().get(InMemoryStore.class)
				.persist(GeneralTask.create("stored", "admin", GeneralTask.ConditionType.Time, RunnableType.ProcessFlow, schedule(start, null), "<run/>", true));
		// Gives the stored task the ACE that the permission test shows task listings depend on.
		TestServer.get().get(AclConfigurationManager.class).createAce("Platform.Scheduled Task", "stored");
		assertNull(tasks.getTask(stored.getId()).getNextRun());
		tasks.initialize();
		assertEquals(Date.from(start), tasks.getTask(stored.getId()).getNextRun());
		tasks.removeTask(stored.getId());
	}
}
