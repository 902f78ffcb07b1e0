package com.pb.spectrum.platform.server.common.scheduling;

import com.pb.spectrum.api.scheduling.ScheduleException;
import com.pb.spectrum.platform.server.config.core.task.TaskConfigurationManager;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

/**
 * Stand-in for the scheduler: reads a task's schedule, {@code <schedule start="2030-01-01T08:00:00Z"
 * interval="3600"/>} (an ISO-8601 instant and, for a task that repeats, the seconds between runs),
 * and keeps the next run of each enabled task in memory. When a run is due it logs it, reports it
 * through {@link TaskConfigurationManager#taskExecuted} and schedules the next one. A task that runs
 * once and whose start has passed is not scheduled.
 */
public class InMemorySchedulerProvider implements SchedulerProvider {

	private static final Logger logger = LoggerFactory.getLogger(InMemorySchedulerProvider.class);

	private record Entry(Instant start, long intervalMillis, Instant next, ScheduledFuture<?> run) {
	}

	private final Map<String, Entry> entries = new HashMap<>();
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread thread = new Thread(r, "scheduler");
		thread.setDaemon(true);
		return thread;
	});
	private TaskConfigurationManager taskConfigurationManager;

	public void setTaskConfigurationManager(TaskConfigurationManager taskConfigurationManager) {
		this.taskConfigurationManager = taskConfigurationManager;
	}

	@Override
	public synchronized void addTask(GeneralTask task, boolean userChange) throws ScheduleException {
		Instant start;
		long interval;
		try {
			Element schedule = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(task.getScheduleXml().getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			start = Instant.parse(schedule.getAttribute("start"));
			interval = schedule.hasAttribute("interval") ? Long.parseLong(schedule.getAttribute("interval")) * 1000 : 0;
		} catch (Exception e) {
			throw new ScheduleException("Unreadable schedule of task " + task.getName() + ": " + task.getScheduleXml(), e);
		}
		deleteTask(task);
		if (task.isEnabled()) {
			schedule(task, start, interval, next(start, interval, Instant.now()));
		}
	}

	@Override
	public synchronized void deleteTask(GeneralTask task) {
		Entry entry = entries.remove(task.getId());
		if (entry != null) {
			entry.run().cancel(false);
		}
	}

	@Override
	public synchronized Date getNextFireTime(GeneralTask task) {
		Entry entry = entries.get(task.getId());
		return entry == null ? null : Date.from(entry.next());
	}

	/**
	 * The first of start, start + interval, start + 2 * interval... that comes after the given
	 * instant, or null when there is none.
	 */
	private static Instant next(Instant start, long intervalMillis, Instant after) {
		if (start.isAfter(after)) {
			return start;
		}
		if (intervalMillis <= 0) {
			return null;
		}
		long periods = (after.toEpochMilli() - start.toEpochMilli()) / intervalMillis + 1;
		return start.plusMillis(periods * intervalMillis);
	}

	private void schedule(GeneralTask task, Instant start, long interval, Instant next) {
		if (next != null) {
			ScheduledFuture<?> run = timer.schedule(() -> fire(task, next),
					next.toEpochMilli() - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
			entries.put(task.getId(), new Entry(start, interval, next, run));
		}
	}

	private void fire(GeneralTask task, Instant due) {
		synchronized (this) {
			Entry entry = entries.remove(task.getId());
			if (entry == null || !entry.next().equals(due)) {
				return;
			}
			schedule(task, entry.start(), entry.intervalMillis(), next(entry.start(), entry.intervalMillis(), due));
		}
		logger.info("Running {} task {}", task.getRunnableType(), task.getName());
		taskConfigurationManager.taskExecuted(task.getId(), new Date());
	}
}
