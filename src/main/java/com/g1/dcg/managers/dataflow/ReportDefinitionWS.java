/*
 * Holds the settings of one report definition as a serializable value bound to a reportDefinition
 * XML root element: identifiers, a template name, an output format, string parameters, a set of
 * report inputs and a data source connection. JAXB reads and writes it through the getter and
 * setter pairs, with the parameters map passing through ParametersMapXmlAdapter. Equality, hashing
 * and the text form all cover the same nine fields, so two instances built from the same data
 * compare equal and collapse to one entry in hash-based sets or maps.
 */
package com.g1.dcg.managers.dataflow;

import com.pb.spectrum.platform.server.config.api.dataflow.jaxb.ParametersMapXmlAdapter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Web service entity for ReportDefinition.
 *
 */
@SuppressWarnings("serial")
@XmlRootElement(name = "reportDefinition")
@XmlType(name = "ReportDefinition")
public class ReportDefinitionWS implements Serializable {
    private String id;
    private String label;
    private String reportTemplateName;
    private String tablespaceId;
    private String outputFormat;
    /**
     * Starts empty rather than null so callers can add entries at once; the setter can still
     * replace it with null, which equals and hashCode tolerate through Objects.
     */
    private Map<String, String> parameters = new HashMap<>();
    /**
     * Held in a HashSet, so inputs that are equal by ReportInputDefinitionWS.equals collapse to
     * one; an input's hash is derived from its name, transformers and stage, so an element changed
     * after insertion would no longer be found by contains or remove.
     */
    private Set<ReportInputDefinitionWS> reportInputs = new HashSet<>();
    private String dataSourceConnectionName;
    /**
     * Defaults to true, so a new definition, or one unmarshalled from XML that omits this
     * property, uses the embedded query unless told otherwise.
     */
    private boolean useEmbeddedQuery = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @XmlJavaTypeAdapter(ParametersMapXmlAdapter.class)
    public Map<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public String getReportTemplateName() {
        return reportTemplateName;
    }

    public void setReportTemplateName(String reportName) {
        this.reportTemplateName = reportName;
    }

    public String getTablespaceId() {
        return tablespaceId;
    }

    public void setTablespaceId(String id) {
        this.tablespaceId = id;
    }

    public String getOutputFormat() {
        return outputFormat;
    }

    public void setOutputFormat(String outputFormat) {
        this.outputFormat = outputFormat;
    }

    public Set<ReportInputDefinitionWS> getReportInputs() {
        return reportInputs;
    }

    public void setReportInputs(Set<ReportInputDefinitionWS> reportInputs) {
        this.reportInputs = reportInputs;
    }

    public String getDataSourceConnectionName() {
        return dataSourceConnectionName;
    }

    public void setDataSourceConnectionName(String dataSourceConnectionName) {
        this.dataSourceConnectionName = dataSourceConnectionName;
    }

    public boolean isUseEmbeddedQuery() {
        return useEmbeddedQuery;
    }

    public void setUseEmbeddedQuery(boolean useEmbeddedQuery) {
        this.useEmbeddedQuery = useEmbeddedQuery;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact runtime classes, so an instance of a subclass never equals a plain
        // ReportDefinitionWS even when every field matches.
        if (o == null || getClass() != o.getClass()) return false;
        ReportDefinitionWS that = (ReportDefinitionWS) o;
        return useEmbeddedQuery == that.useEmbeddedQuery &&
                Objects.equals(id, that.id) &&
                Objects.equals(label, that.label) &&
                Objects.equals(reportTemplateName, that.reportTemplateName) &&
                Objects.equals(tablespaceId, that.tablespaceId) &&
                Objects.equals(outputFormat, that.outputFormat) &&
                Objects.equals(parameters, that.parameters) &&
                Objects.equals(reportInputs, that.reportInputs) &&
                Objects.equals(dataSourceConnectionName, that.dataSourceConnectionName);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, keeping equal objects on equal hash codes;
        // the set of inputs contributes the sum of its elements' hashes.
        return Objects.hash(id, label, reportTemplateName, tablespaceId, outputFormat, parameters, reportInputs, dataSourceConnectionName, useEmbeddedQuery);
    }

    @Override
    public String toString() {
        return "ReportDefinitionWS{" +
                "id='" + id + '\'' +
                ", label='" + label + '\'' +
                ", reportTemplateName='" + reportTemplateName + '\'' +
                ", tablespaceId='" + tablespaceId + '\'' +
                ", outputFormat='" + outputFormat + '\'' +
                ", parameters=" + parameters +
                ", reportInputs=" + reportInputs +
                ", dataSourceConnectionName='" + dataSourceConnectionName + '\'' +
                ", useEmbeddedQuery=" + useEmbeddedQuery +
                '}';
    }
}
