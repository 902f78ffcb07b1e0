/*
 * Carries a list of data map entries for XML binding; JAXB fills it through the no-argument
 * constructor and the setter, and writes the list inside a wrapper element named after the
 * property, with each entry as a dataMap element.
 */
package com.g1.dcg.managers.dataflow;

import com.pb.spectrum.platform.server.runtime.api.dataflow.inspection.DataMapEntry;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "PreviewData")
public class PreviewData {
    private List<DataMapEntry> dataMaps;

    public PreviewData() {
    }

    public PreviewData(List<DataMapEntry> dataMaps) {
        this.dataMaps = dataMaps;
    }

    @XmlElementWrapper
    @XmlElement(name = "dataMap")
    public List<DataMapEntry> getDataMaps() {
        return this.dataMaps;
    }

    public void setDataMaps(List<DataMapEntry> dataMaps) {
        this.dataMaps = dataMaps;
    }
}
