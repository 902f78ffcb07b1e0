package com.pb.spectrum.platform.server.common.scheduling;

import com.pb.spectrum.api.scheduling.ScheduleException;

import java.util.Date;

/**
 * Runs each enabled task when its schedule says.
 */
public interface SchedulerProvider {

	/**
	 * Schedules the task, replacing its earlier schedule; a disabled task is not scheduled.
	 *
	 * @param userChange true when a user adds or changes the task, false when stored tasks are
	 *        scheduled at start
	 */
	void addTask(GeneralTask task, boolean userChange) throws ScheduleException;

	/**
	 * Stops running the task; does nothing when it is not scheduled.
	 */
	void deleteTask(GeneralTask task);

	/**
	 * When the task runs next, or null when it is not scheduled.
	 */
	Date getNextFireTime(GeneralTask task);
}
