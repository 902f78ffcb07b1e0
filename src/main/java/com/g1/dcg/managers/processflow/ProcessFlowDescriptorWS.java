package com.g1.dcg.managers.processflow;

import com.g1.dcg.managers.dataflow.FlowDescriptorWS;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowVersionDefinition;

import javax.xml.bind.annotation.XmlType;

/**
 * This class should be used as an input from a client to process flow manager.
 */
@XmlType(name = "ProcessFlowDescriptor")
public class ProcessFlowDescriptorWS
  extends FlowDescriptorWS
{

  public ProcessFlowDescriptorWS() {

  }

  /**
   * Copies the same five fields as the converter, with name becoming id.
   */
  public ProcessFlowDescriptorWS(ProcessFlowVersionDefinition descriptor) {
    this.setId(descriptor.getName());
    this.setCreatedBy(descriptor.getCreatedBy());
    this.setCreatedDate(descriptor.getCreatedDate());
    this.setLastModifiedBy(descriptor.getLastModifiedBy());
    this.setLastModifiedDate(descriptor.getLastModifiedDate());
  }

}
