package com.pb.spectrum.platform.server.runtime.api.dataflow.inspection;

/**
 * What an inspection of a dataflow found.
 */
public class InspectionInfo {
}
