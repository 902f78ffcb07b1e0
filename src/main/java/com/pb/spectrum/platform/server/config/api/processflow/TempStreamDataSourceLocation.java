package com.pb.spectrum.platform.server.config.api.processflow;

/**
 * A stream in a temporary file that the runtime makes for the run.
 */
public class TempStreamDataSourceLocation extends StreamDataSourceLocation {
}
