/*
 * Serves report configuration over a SOAP web service by delegating to an injected report
 * configuration manager. The system report configuration is passed back unchanged, while each
 * report template configuration is turned into a ReportTemplateDescriptor before being returned.
 * Both service methods catch every exception, checked or runtime, and rethrow it wrapped in
 * ReportManagerServiceException. setReportConfigurationManager must be called before either method
 * is used.
 */
package com.g1.dcg.managers.report;

import com.g1.dcg.manager.Manager;
import com.g1.dcg.managers.common.ReportManagerServiceException;
import com.pb.spectrum.platform.server.config.api.report.ReportConfiguration;
import com.pb.spectrum.platform.server.config.api.report.ReportTemplateConfiguration;
import com.pb.spectrum.platform.server.config.core.dataflow.DataflowConfigurationManager;
import com.pb.spectrum.platform.server.config.core.report.ReportConfigurationManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.jws.WebService;

@Manager
@WebService(
        serviceName = "ReportManagerService",
        portName    = "ReportManagerServicePortType",
        endpointInterface = "com.g1.dcg.managers.report.ReportManagerService")
public class ReportManagerServiceImpl implements ReportManagerService
{
    /**
     * Read by both service methods; if it is still null when they run, the resulting
     * NullPointerException is caught and reported as ReportManagerServiceException.
     */
    private ReportConfigurationManager reportConfigurationManager;
    private DataflowConfigurationManager dataflowConfigurationManager;
    
    /**
     * Sets the {@link ReportConfigurationManager} bean.
     * 
     * @param reportConfigurationManager
     *      The {@link ReportConfigurationManager} bean
     */
    public void setReportConfigurationManager(ReportConfigurationManager reportConfigurationManager)
    {
        this.reportConfigurationManager = reportConfigurationManager;
    }
    
    public void setDataflowConfigurationManager(DataflowConfigurationManager dataflowConfigurationManager)
    {
        this.dataflowConfigurationManager = dataflowConfigurationManager;
    }
    
    @Override
    public ReportConfiguration getSystemReportConfiguration() throws ReportManagerServiceException
    {
        try
        {
            return reportConfigurationManager.getSystemReportConfiguration();
        }
        catch(Exception e)
        {
            throw new ReportManagerServiceException(e);
        }
    }

    @Override
    public List<ReportTemplateDescriptor> listAllReportTemplateDescriptors() throws ReportManagerServiceException 
    {
        try
        {
            // If the manager returns null, the loop below throws and that failure is wrapped like
            // any other; an empty collection gives an empty list.
            Collection<ReportTemplateConfiguration> reportTemplates = reportConfigurationManager.listReportTemplates();
            List<ReportTemplateDescriptor> descriptors = new ArrayList<ReportTemplateDescriptor>();
            
            for(ReportTemplateConfiguration template : reportTemplates)
            {
                // Each descriptor takes the template's name, table names, a copy of its parameter
                // list, one descriptor per data set, the embedded-query flag and the type.
                descriptors.add(new ReportTemplateDescriptor(template));
            }
            
            return descriptors;
        }
        catch(Exception e)
        {
            throw new ReportManagerServiceException(e);
        }
    }
}
