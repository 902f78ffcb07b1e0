/*
 * Holds one job's record as a plain mutable object: identity fixed at construction, state, times
 * and record counts set afterwards, and three lists that callers fill through their getters.
 */
package com.pb.spectrum.platform.server.transaction.api.job;

import com.pb.spectrum.platform.server.transaction.api.bundle.ResourceBundle;
import com.pb.spectrum.platform.server.transaction.api.report.ReportDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * The record of a job: who ran which dataflow, when, its state, record counts, comments, reports
 * and resource bundles.
 */
public class JobStatus {

	/**
	 * Id, number, dataflow name and user are set only by the constructor; no setter changes them
	 * afterwards.
	 */
	private String id;
	private int num;
	private String name;
	private String user;
	private String status;
	/**
	 * Both stay null until set, so a job not yet started or finished has no time here.
	 */
	private Date started;
	private Date finished;
	/**
	 * Each count starts at 0 for a new status.
	 */
	private long recordsSucceeded;
	private long recordsFailed;
	private long recordsMalformed;
	/**
	 * The lists are final and created empty; the getters hand out these same lists, so adding to
	 * what getComments, getReports or getResourceBundles returns changes this status.
	 */
	private final List<String> comments = new ArrayList<>();
	private final List<ReportDescriptor> reports = new ArrayList<>();
	private final List<ResourceBundle> resourceBundles = new ArrayList<>();

	public JobStatus(String id, int num, String name, String user) {
		this.id = id;
		this.num = num;
		this.name = name;
		this.user = user;
	}

	public String getId() {
		return id;
	}

	public int getNum() {
		return num;
	}

	public String getName() {
		return name;
	}

	public String getUser() {
		return user;
	}

	/**
	 * The name of the job's {@link com.pb.spectrum.platform.server.runtime.api.job.JobProcessState}.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public long getRecordsMalformed() {
		return recordsMalformed;
	}

	public List<String> getComments() {
		return comments;
	}

	public Collection<ReportDescriptor> getReports() {
		return reports;
	}

	public Collection<ResourceBundle> getResourceBundles() {
		return resourceBundles;
	}
}
