/*
 * Supplies the system-wide report options as a ReportConfiguration.
 */
package com.pb.spectrum.platform.server.config.api.report;

public interface ReportConfigurationProvider {

	ReportConfiguration getSystemReportConfiguration();
}
