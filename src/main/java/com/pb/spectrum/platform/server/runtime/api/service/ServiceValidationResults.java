package com.pb.spectrum.platform.server.runtime.api.service;

/**
 * What one service validation rule found in a dataflow.
 */
public class ServiceValidationResults {
}
