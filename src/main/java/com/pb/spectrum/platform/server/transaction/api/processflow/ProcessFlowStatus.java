package com.pb.spectrum.platform.server.transaction.api.processflow;

import java.util.Date;

/**
 * A run of a process flow: its transaction id and number, the process flow, who started it, when it
 * started and finished, its state (RUNNING, SUCCEEDED, FAILED or STOPPED) and the runtime it ran on.
 */
public class ProcessFlowStatus {

	private String id;
	private int processNum;
	private String processFlowId;
	private String startedBy;
	private Date started;
	private Date finished;
	private String state;
	private String agentRuntimeId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getProcessNum() {
		return processNum;
	}

	public void setProcessNum(int processNum) {
		this.processNum = processNum;
	}

	public String getProcessFlowId() {
		return processFlowId;
	}

	public void setProcessFlowId(String processFlowId) {
		this.processFlowId = processFlowId;
	}

	public String getStartedBy() {
		return startedBy;
	}

	public void setStartedBy(String startedBy) {
		this.startedBy = startedBy;
	}

	public Date getStarted() {
		return started;
	}

	public void setStarted(Date started) {
		this.started = started;
	}

	public Date getFinished() {
		return finished;
	}

	public void setFinished(Date finished) {
		this.finished = finished;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getAgentRuntimeId() {
		return agentRuntimeId;
	}

	public void setAgentRuntimeId(String agentRuntimeId) {
		this.agentRuntimeId = agentRuntimeId;
	}
}
