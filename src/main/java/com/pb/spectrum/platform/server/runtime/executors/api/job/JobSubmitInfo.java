/*
 * Carries the id and number of a started job back to the REST client, through JAXB bean
 * properties.
 */
package com.pb.spectrum.platform.server.runtime.executors.api.job;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The id and number a submitted job was given.
 */
@XmlRootElement
public class JobSubmitInfo {

	private String jobId;
	private int jobNum;

	/**
	 * JAXB needs this no-argument constructor to build the object before its setters run.
	 */
	public JobSubmitInfo() {
	}

	public JobSubmitInfo(String jobId, int jobNum) {
		this.jobId = jobId;
		this.jobNum = jobNum;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public int getJobNum() {
		return jobNum;
	}

	public void setJobNum(int jobNum) {
		this.jobNum = jobNum;
	}
}
