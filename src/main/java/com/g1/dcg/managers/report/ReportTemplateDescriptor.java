package com.g1.dcg.managers.report;

import com.pb.spectrum.platform.server.common.reporting.ReportTemplateParameter;
import com.pb.spectrum.platform.server.common.reporting.ReportType;
import com.pb.spectrum.platform.server.config.api.report.DataSetConfiguration;
import com.pb.spectrum.platform.server.config.api.report.ReportTemplateConfiguration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlType;

/**
 * A simplified version of the {@link ReportTemplateConfiguration}.
 */
@XmlType(name = "ReportTemplateDescriptor")
public class ReportTemplateDescriptor implements Serializable
{
	private String reportName;
	private List<String> tablenames;
	private List<ReportTemplateParameter> parameters;
	private Collection<DataSetDescriptor> dataSets;
	private boolean hasEmbeddedQuery = false;
	/**
	 * These defaults only hold for the no-argument constructor. The template constructor
	 * overwrites both fields.
	 */
	private ReportType type = ReportType.Deployed;

    /**
     * JAXB needs this public no-argument constructor to rebuild instances from XML.
     */
    public ReportTemplateDescriptor()
    {
    }

	/**
	 * Package-private, so only classes in this package can build a descriptor from a template.
	 */
	ReportTemplateDescriptor(ReportTemplateConfiguration template)
	{
	    reportName = template.getName();
	    // The template's table name list is stored as returned, while parameters are copied into a
	    // new list below. A null parameter collection makes the ArrayList constructor throw
	    // NullPointerException.
	    tablenames = template.getTablenames();
	    parameters = new ArrayList<ReportTemplateParameter>(template.getParameters());
	    // A null data set collection stays null rather than becoming empty. This keeps "no data
	    // sets" distinct from "an empty set of data sets" in the serialized form.
	    if (template.getDataSets() == null)
	    	this.dataSets = null;
	    else
	    {
	    	this.dataSets = new ArrayList<DataSetDescriptor>();
	    	for (DataSetConfiguration dataSetConfiguration : template.getDataSets())
	    	{
	    		// Only the name, the required flag and the fields of each data set are carried
	    		// into the descriptor.
	    		DataSetDescriptor dataSetDescriptor = new DataSetDescriptor(dataSetConfiguration.getName(), dataSetConfiguration.isRequired(), dataSetConfiguration.getFields());
	    		this.dataSets.add(dataSetDescriptor);
	    	}
	    }
	    hasEmbeddedQuery = template.isHasEmbeddedQuery();
		type = template.getType();
	}

	/**
	 * Gets the report name.
	 *
	 * @return
	 *      The report name
	 */
    @XmlElement
    public String getReportName()
    {
    	return reportName;
    }
    
    /**
     * Sets the report name.
     * 
     * @param value
     *      The report name
     */
    public void setReportName(String value)
    {
    	this.reportName = value;
    }
    
    /**
     * Gets the source table names.
     *
     * @return
     *      The source table names
     */
    @XmlElementWrapper
    @XmlElement(name = "tablename")
    public List<String> getTablenames()
    {
    	return tablenames;
    }
    
    /**
     * Sets the source table names.
     * 
     * @param names
     *      The source table names
     */

    public void setTablenames(List<String> names)
    {    	 
    	this.tablenames = names;    	
    }

    /**
     * Gets the parameters.
     * 
     * @return
     *      The parameters
     */
    @XmlElementWrapper
    @XmlElement(name = "parameter")
	public List<ReportTemplateParameter> getParameters()
    {
		return parameters;
	}
    
    /**
     * Sets the parameters.
     * 
     * @param params
     *      The parameters
     */
	public void setParameters(List<ReportTemplateParameter> params)
	{
		this.parameters = params;
	}

	/**
	 * Gets the data sets.
	 * 
	 * @return
	 *      The data sets
	 */
	@XmlElementWrapper
	@XmlElement(name = "dataSet")
	public Collection<DataSetDescriptor> getDataSets()
	{
		return dataSets;
	}
	
	/**
	 * Sets the data sets.
	 * 
	 * @param dataSets
	 *      The data sets
	 */
	public void setDataSets(Collection<DataSetDescriptor> dataSets)
	{
		this.dataSets = dataSets;
	}
	
	/**
	 * Returns if the report template has an embedded query.
	 * 
	 * @return
	 *      The flag indicating if the report template has an embedded query
	 */
    public boolean isHasEmbeddedQuery()
    {
    	return this.hasEmbeddedQuery;
    }
    
    /**
     * Sets the flag indicating if the report template has an embedded query.
     * 
     * @param hasEmbeddedQuery
     *      The flag indicating if the report template has an embedded query
     */
    public void setHasEmbeddedQuery(boolean hasEmbeddedQuery)
    {
    	this.hasEmbeddedQuery = hasEmbeddedQuery;
    }
    
    /**
     * Gets the {@link ReportType}.
     * 
     * @return
     *      the {@link ReportType}
     */
    public ReportType getType()
    {
    	return type;
    }
    
    /**
     * Sets the {@link ReportType}.
     * 
     * @param type
     *      The report type
     */
    public void setType(ReportType type)
    {
    	this.type = type;
    }

	@Override
	public String toString()
	{
		// Only the name and table names are printed. Parameters, data sets and the type are left
		// out.
		return "TemplateName=" + reportName + " tablenames=" + tablenames;
	}
}
