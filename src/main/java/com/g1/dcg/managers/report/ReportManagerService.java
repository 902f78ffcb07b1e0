package com.g1.dcg.managers.report;

import com.g1.dcg.managers.common.ReportManagerServiceException;
import com.pb.spectrum.platform.server.config.api.report.ReportConfiguration;

import java.util.List;

import javax.jws.WebService;

/**
 * Provides a way to get information about report configurations.
 *
 * See {@link ReportConfiguration}
 */
@WebService
public interface ReportManagerService
{
    /**
     * Gets the System report configurations.
     * 
     * @return
     *      The System report configurations
     * @throws ReportManagerServiceException
     */
    ReportConfiguration getSystemReportConfiguration() throws ReportManagerServiceException;
    
    /**
     * Lists all of the {@link ReportTemplateDescriptor}s.
     * 
     * @return
     *      All of the {@link ReportTemplateDescriptor}s
     * @throws ReportManagerServiceException
     */
    List<ReportTemplateDescriptor> listAllReportTemplateDescriptors() throws ReportManagerServiceException;
}
