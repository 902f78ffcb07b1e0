package com.pb.spectrum.platform.server.config.core.task;

import com.pb.spectrum.api.scheduling.ScheduleException;
import com.pb.spectrum.platform.server.common.scheduling.GeneralTask;
import com.pb.spectrum.platform.server.config.api.task.TaskConfigurationException;

import java.util.Date;
import java.util.List;

/**
 * Stores scheduled tasks and hands them to the scheduler.
 */
public interface TaskConfigurationManager {

	GeneralTask getTask(String id) throws TaskConfigurationException;

	boolean isTaskExist(String taskName);

	/**
	 * The tasks with the given condition type.
	 */
	List<GeneralTask> getTasks(String conditionType);

	List<GeneralTask> getAllTasks();

	void removeTask(String id) throws TaskConfigurationException, ScheduleException;

	GeneralTask updateTask(GeneralTask task) throws TaskConfigurationException, ScheduleException;

	/**
	 * Enables a disabled task; false when it was enabled already.
	 */
	boolean enableTask(String id) throws TaskConfigurationException, ScheduleException;

	GeneralTask addTask(String name, String userName, String conditionType, String runnableType, String scheduleXml,
			String runnableXml, boolean isEnabled) throws TaskConfigurationException, ScheduleException;

	/**
	 * Records that the task ran at the given time.
	 */
	void taskExecuted(String id, Date lastRun);
}
