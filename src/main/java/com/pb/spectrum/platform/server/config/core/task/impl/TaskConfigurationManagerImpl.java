/*
 * Keeps GeneralTask entities in the EntityManager, hands them to the SchedulerProvider and guards
 * each one with a "Platform.Scheduled Task" ACL entry named after the task. The lifecycle is
 * setters, then start, which registers the entity and ACL type, then initialize, which schedules
 * the stored tasks of the configured runnable types (all types when the set is empty). Reads drop
 * tasks the caller may not READ and fill in nextRun from the scheduler before returning. Changes
 * are persisted and then passed to the scheduler; removal also deletes the ACL entry.
 */
package com.pb.spectrum.platform.server.config.core.task.impl;

import com.pb.spectrum.api.audit.log.Audit;
import com.pb.spectrum.api.audit.log.AuditLogger;
import com.pb.spectrum.api.lifecycle.Lifecycle;
import com.pb.spectrum.api.persistence.EntityManager;
import com.pb.spectrum.api.persistence.Query;
import com.pb.spectrum.api.persistence.query.Clause;
import com.pb.spectrum.api.persistence.query.Select;
import com.pb.spectrum.api.persistence.query.StatementBuilder;
import com.pb.spectrum.api.scheduling.ScheduleException;
import com.pb.spectrum.api.security.SystemMethod;
import com.pb.spectrum.platform.server.common.scheduling.GeneralTask;
import com.pb.spectrum.platform.server.common.scheduling.SchedulerProvider;
import com.pb.spectrum.platform.server.common.security.acl.SpectrumPermission;
import com.pb.spectrum.platform.server.config.api.task.TaskConfigurationException;
import com.pb.spectrum.platform.server.config.core.acl.AclConfigurationManager;
import com.pb.spectrum.platform.server.config.core.task.TaskConfigurationManager;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.access.prepost.PostFilter;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.transaction.annotation.Transactional;

public class TaskConfigurationManagerImpl implements TaskConfigurationManager, Lifecycle {

	/**
	 * The logger is named after the interface, so log lines appear under TaskConfigurationManager.
	 */
	private static final Logger logger = LoggerFactory.getLogger(TaskConfigurationManager.class);
	private static final String OBJECT_TYPE = "Task";
	/**
	 * Entity property name used by listTasks to filter by runnable type.
	 */
	private static final String RUNNABLE_TYPE = "runnableType";
	
	private EntityManager entityManager;
	private SchedulerProvider schedulerProvider;
	private AclConfigurationManager aclConfigurationManager;
	/**
	 * Defaults to an empty set, which listTasks treats as no filter, so initialize then schedules
	 * tasks of every runnable type.
	 */
	private Set<GeneralTask.RunnableType> runnableTypes = Collections.<GeneralTask.RunnableType>emptySet();
		
	public void setSchedulerProvider(final SchedulerProvider schedulerProvider) {
		this.schedulerProvider = schedulerProvider;
	}
	
	public void setEntityManager(final EntityManager entityManager) {
		this.entityManager = entityManager;
	}
	
	public void setAclConfigurationManager(final AclConfigurationManager configMgr) {
		this.aclConfigurationManager = configMgr;
	}
	
	public void setRunnableTypes(Set<GeneralTask.RunnableType> runnableTypes) {
		this.runnableTypes = runnableTypes;
	}
		
	@SystemMethod
	public void start() {
		entityManager.registerEntity(GeneralTask.class);
		aclConfigurationManager.registerType("Platform.Scheduled Task", 15, true);
		logger.debug("Started");
	}
	
	@SystemMethod
	public void initialize() {
		scheduleAllTasks();
	}
	
	public void deinitialize() {
	}
	
	@Transactional
	private void scheduleAllTasks() {
		try {
			List<GeneralTask> tasks = listTasks(this.runnableTypes);
			for (GeneralTask task : tasks) {
				try {
					schedulerProvider.addTask(task, false);
				} catch (ScheduleException se) {
					logger.warn("Could not add task " + task.getName());
					logger.debug(se.getMessage(), se);
				}
			}
		} catch (Exception e) {
			logger.warn("Error scheduling configured tasks", e);
		}
		
	}

	public void stop() {
		logger.debug("Stopped");
	}
	
	@Override
	public GeneralTask getTask(String id) throws TaskConfigurationException {
		GeneralTask task = queryTask(id);
		if (task == null) {
			throw new TaskConfigurationException("Task not found for id " + id);
		}
		this.updateNextRun(task);
		return task;
	}
	
	@Override
	public boolean isTaskExist(String taskName) {
		Select select = this.entityManager.createStatementBuilder()
									.select(GeneralTask.class)
									.where(StatementBuilder.eq("taskName", taskName));
		List<GeneralTask> tasks = queryTasks(select);
		return tasks != null && tasks.size() > 0;
	}
	
	@Audit(
		module = "Platform",
		level = AuditLogger.Level.INFO,
		event = "Create",
		objectId = "#name",
		objectType = OBJECT_TYPE,
		tags = "Configuration",
		exceptionConvertsToError = true
	)
	public GeneralTask addTask(String name, String userName,
			String conditionType, String runnableType, String scheduleXml,
			String runnableXml) throws TaskConfigurationException, ScheduleException {
		// New tasks added through this overload are enabled.
		return addTask(name, userName, conditionType, runnableType, scheduleXml,
				runnableXml, true);
	}

	
	@Override
	@PostFilter("hasPermission(filterObject.name, 'Platform.Scheduled Task', 'READ')")
	public List<GeneralTask> getTasks(String conditionType) {
		Select select = this.entityManager.createStatementBuilder()
				.select(GeneralTask.class)
				.where(StatementBuilder.eq("conditionType", conditionType));
		List<GeneralTask> tasks = queryTasks(select);
		for (GeneralTask task : tasks) {
			updateNextRun(task);
		}
		
		return tasks;
	}
	
	@Override
	@Transactional
	public void removeTask(String id) throws TaskConfigurationException, ScheduleException {
		// An unknown or unreadable id throws TaskConfigurationException from getTask before remove
		// runs.
		GeneralTask task = getTask(id);
		if (task != null) {
			remove(task, task.getName()); // Audit & ACL
		}
	}
	
	@Override
	@Transactional
	@PreAuthorize("hasPermission(#task.name, 'Platform.Scheduled Task', 'WRITE')")
	@Audit(
		module = "Platform",
		level = AuditLogger.Level.INFO,
		event = "Update",
		exceptionConvertsToError = true,
		objectId = "#task.name",
		objectType = OBJECT_TYPE,
		tags = "Configuration")
	public GeneralTask updateTask(GeneralTask task) throws TaskConfigurationException, ScheduleException {
		if (task == null) {
			throw new TaskConfigurationException("Task cannot be null.");
		}
		// A task the caller cannot WRITE is rejected before the scheduler or store is touched.
		if (!this.aclConfigurationManager.hasPermission(task.getName(), "Platform.Scheduled Task", SpectrumPermission.WRITE.getMask())) {
			throw new AccessDeniedException("Access is denied");
		}

		// Deschedule & Delete
		schedulerProvider.deleteTask(task);

		// Update
		saveTask(task);
		
		// Update & Add to Scheduler
		schedulerProvider.addTask(task, true);
		
		// Read after re-adding, so nextRun reflects the new schedule; a disabled task gets null.
		updateNextRun(task);
		
		logger.debug("Updated task " + task.getName());

		return task;
	}
	
	@Override
	@Transactional
	public boolean enableTask(String id) throws TaskConfigurationException, ScheduleException {
		// Returns true only when a found task was disabled and is now enabled and saved through
		// updateTask; an already enabled task returns false with nothing saved. A missing id
		// throws from getTask rather than returning false.
		GeneralTask task = getTask(id);
		if (task != null && ! task.isEnabled()) {
			task.setEnabled(true);
			if (logger.isDebugEnabled()) {
				logger.debug("Enabled task " + task.getName());
			}
			updateTask(task);
			return true;
		}
		return false;
	}
	
	@Override
	@Transactional
	@PreAuthorize("hasPermission(#name, 'Platform.Scheduled Task', 'CREATE')")
	@Audit(
		module = "Platform",
		level = AuditLogger.Level.INFO,
		event = "Create",
		exceptionConvertsToError = true,
		objectId = "#name",
		objectType = OBJECT_TYPE,
		tags = "Configuration")
	public GeneralTask addTask(String name, String userName,
			String conditionType, String runnableType, String scheduleXml,
			String runnableXml, boolean isEnabled) throws TaskConfigurationException, ScheduleException {
		// Checks CREATE as a default or override permission for the type, since the task's own ACL
		// entry is created only at the end.
		if (!this.aclConfigurationManager.hasDefaultOrOverridePermission("Platform.Scheduled Task", SpectrumPermission.CREATE.getMask())) {
			throw new AccessDeniedException("Access is denied");
		}

		// Create
		GeneralTask task = GeneralTask.create(name, userName, 
					GeneralTask.ConditionType.valueOf(conditionType), GeneralTask.RunnableType.valueOf(runnableType), scheduleXml, runnableXml, isEnabled);
	
		// Save
		saveTask(task);

		if (logger.isDebugEnabled())
			logger.debug("Added task " + task.getName());

		// Schedule
		if (task.isEnabled()) {
			// Disabled tasks are saved but not handed to the scheduler.
			schedulerProvider.addTask(task, true);
		}
		
		updateNextRun(task);

		// ACL entry
		aclConfigurationManager.createAce("Platform.Scheduled Task", name);
		
		return task;
	}
	
	@Override
	public List<GeneralTask> getAllTasks() {
		// An empty set means no runnable-type filter, so every stored task the caller may READ is
		// returned.
		List<GeneralTask> tasks = listTasks(Collections.<GeneralTask.RunnableType>emptySet());
		for (GeneralTask task : tasks) {
			updateNextRun(task);
		}
		return tasks;
	}
	
	@Transactional
	public void taskExecuted(String id, Date lastRun) {
		try {
			GeneralTask task = queryTask(id);
			if (task != null) {
				task.setLastRun(lastRun);
				saveTask(task);
			}
		} catch (TaskConfigurationException e) {
			logger.debug("Exception while executing task: {}, ", e.getMessage());
		}
	}

	/**
	 * Lists the tasks, restricted to the given runnable types when any are given.
	 */
	public List<GeneralTask> listTasks(Set<GeneralTask.RunnableType> types) {

		Select select = this.entityManager.createStatementBuilder()
				.select(GeneralTask.class);
		// A null or empty set adds no where clause at all.
		if (types != null && types.size() > 0) {
			// Each type becomes one equality clause, and the clauses are joined with or; two types
			// A and B give runnableType = "A" or runnableType = "B".
			Clause[] clauses = new Clause[types.size()];
			int count = 0;
			for (GeneralTask.RunnableType type : types) {
				clauses[count] = StatementBuilder.eq(RUNNABLE_TYPE, type.name());
				count++;
			}
			select.where(StatementBuilder.or(clauses));
		}
		
		return queryTasks(select);
	}
	
	@PreAuthorize("hasPermission(#task.name, 'Platform.Scheduled Task', 'DELETE')")
	@Audit(
		module = "Platform",
		level = AuditLogger.Level.INFO,
		event = "Delete",
		exceptionConvertsToError = true,
		objectId = "#taskName",
		objectType = OBJECT_TYPE,
		tags = "Configuration")
	private void remove(GeneralTask task, String taskName) throws ScheduleException {
		// Checks DELETE, removes the task from the scheduler, removes the entity by id and then
		// deletes the ACL entry under taskName, which also serves as the audit objectId.
		if (!this.aclConfigurationManager.hasPermission(task.getName(), "Platform.Scheduled Task", SpectrumPermission.DELETE.getMask())) {
			throw new AccessDeniedException("Access is denied");
		}
		schedulerProvider.deleteTask(task);
		entityManager.remove(GeneralTask.class, task.getId());
		aclConfigurationManager.deleteAce("Platform.Scheduled Task", taskName);
	}
	
	/**
	 * A null id skips the lookup; a found task the caller may not READ is returned as null, the
	 * same as a missing one.
	 */
	private GeneralTask queryTask(String id) {
		GeneralTask task = null;
		if (id != null) {
			task = this.entityManager.find(GeneralTask.class, id);
		}
		return task != null 
				&& this.aclConfigurationManager.hasPermission(task.getName(), "Platform.Scheduled Task", SpectrumPermission.READ.getMask())
				? task : null;
	}
	
	@PostFilter("hasPermission(filterObject.name, 'Platform.Scheduled Task', 'READ')")
	private List<GeneralTask> queryTasks(Select select) {
		Query<GeneralTask> query = this.entityManager.createQuery(select);
		return query.execute().asList().stream()
				.filter(task -> this.aclConfigurationManager.hasPermission(task.getName(), "Platform.Scheduled Task", SpectrumPermission.READ.getMask()))
				.collect(Collectors.toList());
		
	}
	
	/**
	 * Persists new and changed tasks alike; the null guard gives a configuration error instead of
	 * a failure inside persist.
	 */
	private void saveTask(GeneralTask task) throws TaskConfigurationException {
		if (task == null) {
			throw new TaskConfigurationException("Task cannot be null.");
		}
		
		this.entityManager.persist(task);
	}
	
	/**
	 * Sets the next run time of the task from the scheduler, or null when the task is disabled.
	 */
	private void updateNextRun(GeneralTask task) {
		
		Date nextFireTime = null;
		if (task.isEnabled()) {
			// A scheduler failure is logged and nextRun is left null, so reading a task never
			// fails because of the scheduler.
			try {
				nextFireTime = schedulerProvider.getNextFireTime(task);
			} catch (Exception e) {
				logger.error("Exception while retrieving next fire time: {}", e.getMessage()); 
                logger.debug("Exception", e);
			}
		}
		
		task.setNextRun(nextFireTime);
	}
		
}
