/*
 * Carries a list of data map entries to and from the service execution web operation, and is used
 * for both the request input and the response output.
 */
package com.pb.spectrum.platform.server.config.core.ws.productapi;

import com.pb.spectrum.platform.server.runtime.api.dataflow.inspection.DataMapEntry;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ServiceData")
public class ServiceData {

    /**
     * Holds the list passed in without copying it, so changes the caller makes later to that list
     * are visible here.
     */
    private List<DataMapEntry> dataMaps;

    /**
     * Required no-arg constructor for JAXB.
     */
    public ServiceData() {
        super();
    }

    public ServiceData(final List<DataMapEntry> dataMaps) {
        this.dataMaps = dataMaps;
    }

    /**
     * Serialized as one wrapper element named after the property, with one dataMap child element
     * for each entry.
     */
    public @XmlElementWrapper @XmlElement(name = "dataMap") List<DataMapEntry> getDataMaps() {
        return dataMaps;
    }

    public void setDataMaps(final List<DataMapEntry> dataMaps) {
        this.dataMaps = dataMaps;
    }
}
