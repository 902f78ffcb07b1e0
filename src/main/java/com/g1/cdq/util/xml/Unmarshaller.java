package com.g1.cdq.util.xml;

import org.w3c.dom.Element;

/**
 * Reads an object from the XML element that holds it.
 */
public interface Unmarshaller {

	Object unmarshall(Element element) throws Exception;
}
