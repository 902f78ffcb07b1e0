/*
 * Answers a process flow start with the run's id and number and the host and port of the runtime
 * running it, mapped to XML by JAXB under the name processFlowSubmitInfo.
 */
package com.pb.spectrum.platform.server.runtime.executors.api.pflow;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A submitted run of a process flow: its transaction id and number, and the runtime that runs it.
 */
@XmlRootElement(name = "processFlowSubmitInfo")
public class ProcessFlowSubmitInfo {

	private String processId;
	private int processNum;
	/**
	 * The two-argument constructor leaves these unset, null and 0, until the setters fill them.
	 */
	private String runtimeHostname;
	private int runtimePort;

	/**
	 * Needed by JAXB, which builds the object first and then fills it through the setters.
	 */
	public ProcessFlowSubmitInfo() {
	}

	public ProcessFlowSubmitInfo(String processId, int processNum) {
		this.processId = processId;
		this.processNum = processNum;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public int getProcessNum() {
		return processNum;
	}

	public void setProcessNum(int processNum) {
		this.processNum = processNum;
	}

	public String getRuntimeHostname() {
		return runtimeHostname;
	}

	public void setRuntimeHostname(String runtimeHostname) {
		this.runtimeHostname = runtimeHostname;
	}

	public int getRuntimePort() {
		return runtimePort;
	}

	public void setRuntimePort(int runtimePort) {
		this.runtimePort = runtimePort;
	}
}
