package com.pb.spectrum.platform.server.config.core.processflow;

import com.pb.spectrum.platform.server.config.core.flow.FlowDescriptor;

/**
 * What a list of process flows shows of a process flow.
 */
public class ProcessFlowDescriptor extends FlowDescriptor {
}
