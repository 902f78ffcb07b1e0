/*
 * Maps platform dataflow records into DataflowDescriptorWS transport objects, copying the name,
 * icon, type and audit fields. One overload reads a stored DataflowDescriptor and the other a
 * DataflowVersionDefinition.
 */
package com.g1.dcg.managers.dataflow;

import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;
import com.pb.spectrum.platform.server.config.core.dataflow.DataflowDescriptor;

/**
 * Holds no state, so one instance can serve any number of conversions.
 */
public class DataflowDescriptorConverter {
    /**
     * A null descriptor throws NullPointerException at the first getter call.
     */
    public DataflowDescriptorWS convert(DataflowDescriptor dataflowDescriptor) {
        DataflowDescriptorWS dataflowDescriptorWS = new DataflowDescriptorWS();
        // The descriptor's name, not a separate id, becomes the transport id.
        dataflowDescriptorWS.setId(dataflowDescriptor.getName());
        dataflowDescriptorWS.setIcon(dataflowDescriptor.getIcon());
        dataflowDescriptorWS.setType(dataflowDescriptor.getType());
        dataflowDescriptorWS.setCreatedBy(dataflowDescriptor.getCreatedBy());
        dataflowDescriptorWS.setCreatedDate(dataflowDescriptor.getCreatedDate());
        dataflowDescriptorWS.setLastModifiedBy(dataflowDescriptor.getLastModifiedBy());
        dataflowDescriptorWS.setLastModifiedDate(dataflowDescriptor.getLastModifiedDate());
        // The exposed flag is carried over as published, and only this overload sets it.
        dataflowDescriptorWS.setPublished(dataflowDescriptor.isExposed());
        return dataflowDescriptorWS;
    }

    /**
     * Same mapping for a version definition, which also uses getName for the id; published is
     * never set here, so it keeps whatever value a new DataflowDescriptorWS starts with.
     */
    public DataflowDescriptorWS convert(DataflowVersionDefinition dataflowVersionDefinition) {
        DataflowDescriptorWS dataflowDescriptorWS = new DataflowDescriptorWS();
        dataflowDescriptorWS.setId(dataflowVersionDefinition.getName());
        dataflowDescriptorWS.setIcon(dataflowVersionDefinition.getIcon());
        dataflowDescriptorWS.setType(dataflowVersionDefinition.getType());
        dataflowDescriptorWS.setCreatedBy(dataflowVersionDefinition.getCreatedBy());
        dataflowDescriptorWS.setCreatedDate(dataflowVersionDefinition.getCreatedDate());
        dataflowDescriptorWS.setLastModifiedBy(dataflowVersionDefinition.getLastModifiedBy());
        dataflowDescriptorWS.setLastModifiedDate(dataflowVersionDefinition.getLastModifiedDate());
        return dataflowDescriptorWS;
    }

}
