/*
 * A JAXB root-element bean with a getter and setter per field and only the default constructor.
 * Until they are set, the number and counts are 0 and the dates and lists are null, and JAXB
 * leaves null fields out of the XML.
 */
package com.pb.spectrum.platform.server.runtime.executors.api.job;

import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The outcome of a job: its number, times, record counts, comments and its reports, each as
 * "id,format".
 */
@XmlRootElement
public class JobExecutionResult {

	/**
	 * An int, unlike the three record counts, which are longs.
	 */
	private int jobNum;
	/**
	 * JAXB writes java.util.Date values as xsd:dateTime.
	 */
	private Date started;
	private Date finished;
	/**
	 * The three counts are kept separately; this class computes no total from them.
	 */
	private long recordsSucceeded;
	private long recordsFailed;
	private long recordsMalformed;
	private List<String> comments;
	/**
	 * Kept as raw strings; readers split each entry at the comma to get the id and the format.
	 */
	private List<String> reportInfo;

	public int getJobNum() {
		return jobNum;
	}

	public void setJobNum(int jobNum) {
		this.jobNum = jobNum;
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

	public long getRecordsSucceeded() {
		return recordsSucceeded;
	}

	public void setRecordsSucceeded(long recordsSucceeded) {
		this.recordsSucceeded = recordsSucceeded;
	}

	public long getRecordsFailed() {
		return recordsFailed;
	}

	public void setRecordsFailed(long recordsFailed) {
		this.recordsFailed = recordsFailed;
	}

	public long getRecordsMalformed() {
		return recordsMalformed;
	}

	public void setRecordsMalformed(long recordsMalformed) {
		this.recordsMalformed = recordsMalformed;
	}

	public List<String> getComments() {
		return comments;
	}

	public void setComments(List<String> comments) {
		this.comments = comments;
	}

	public List<String> getReportInfo() {
		return reportInfo;
	}

	public void setReportInfo(List<String> reportInfo) {
		this.reportInfo = reportInfo;
	}
}
