package com.pb.spectrum.platform.server.transaction.api.report;

import java.util.Collection;

/**
 * The reports that jobs wrote.
 */
public interface ReportTransactionProvider {

	/**
	 * @return the reports of the job; none for an unknown job
	 */
	Collection<ReportDescriptor> listReports(String jobId);
}
