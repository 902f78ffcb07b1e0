package com.pb.spectrum.platform.server.runtime.api.dataflow.inspection;

/**
 * Sample input for one input of a dataflow under inspection.
 */
public class InspectionInputData {
}
