package com.pb.spectrum.platform.server.config.api.dataflow.jaxb;

/**
 * Writes the options of a dataflow definition's parts as key-value entries.
 */
public class OptionsMapXmlAdapter extends StringMapXmlAdapter {
}
