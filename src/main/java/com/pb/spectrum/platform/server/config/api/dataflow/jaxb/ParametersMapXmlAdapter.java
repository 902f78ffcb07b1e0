package com.pb.spectrum.platform.server.config.api.dataflow.jaxb;

/**
 * Writes the parameters of a dataflow definition's parts as key-value entries.
 */
public class ParametersMapXmlAdapter extends StringMapXmlAdapter {
}
