/*
 * Holds one scheduled task as a stored node. create fills the fields a caller supplies, and
 * lastRun, nextRun and enabled can be changed later through their setters. The schedule and the
 * runnable are kept as XML strings, and conditionType and runnableType say what kind each one is.
 */
package com.pb.spectrum.platform.server.common.scheduling;

import com.pb.spectrum.api.persistence.Id;
import com.pb.spectrum.api.persistence.NodeEntity;
import com.pb.spectrum.api.persistence.Property;

import java.util.Date;

/**
 * A scheduled task: what it runs, when, and for whom. Its name is stored as taskName.
 */
@NodeEntity(name = "GeneralTask")
public class GeneralTask {

	/**
	 * What starts the task.
	 */
	public enum ConditionType {
		Time
	}

	/**
	 * What the task runs.
	 */
	public enum RunnableType {
		Dataflow, ProcessFlow
	}

	/**
	 * create never sets the id and no setter exists, so a task fresh from create has a null id.
	 */
	@Id
	private String id;

	@Property(name = "taskName")
	private String name;

	@Property
	private String user;

	@Property
	private ConditionType conditionType;

	@Property
	private RunnableType runnableType;

	@Property
	private String scheduleXml;

	@Property
	private String runnableXml;

	@Property
	private boolean enabled;

	@Property
	private Date lastRun;

	private Date nextRun;

	/**
	 * Leaves id, lastRun and nextRun at their defaults: null for all three. The last two can be
	 * filled afterwards through setLastRun and setNextRun.
	 */
	public static GeneralTask create(String name, String user, ConditionType conditionType, RunnableType runnableType,
			String scheduleXml, String runnableXml, boolean enabled) {
		GeneralTask task = new GeneralTask();
		task.name = name;
		task.user = user;
		task.conditionType = conditionType;
		task.runnableType = runnableType;
		task.scheduleXml = scheduleXml;
		task.runnableXml = runnableXml;
		task.enabled = enabled;
		return task;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUser() {
		return user;
	}

	public ConditionType getConditionType() {
		return conditionType;
	}

	public RunnableType getRunnableType() {
		return runnableType;
	}

	public String getScheduleXml() {
		return scheduleXml;
	}

	public String getRunnableXml() {
		return runnableXml;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Date getLastRun() {
		return lastRun;
	}

	public void setLastRun(Date lastRun) {
		this.lastRun = lastRun;
	}

	/**
	 * When the task runs next, as the scheduler last said; null when it is disabled.
	 */
	public Date getNextRun() {
		return nextRun;
	}

	public void setNextRun(Date nextRun) {
		this.nextRun = nextRun;
	}
}
