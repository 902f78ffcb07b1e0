package com.pb.spectrum.platform.server.config.api.dataflow.jaxb;

/**
 * Writes the properties of a dataflow definition's parts as key-value entries.
 */
public class PropertiesMapXmlAdapter extends StringMapXmlAdapter {
}
