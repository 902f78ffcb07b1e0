package com.pb.spectrum.platform.server.config.core.util.jmx;

import java.util.List;

/**
 * Settings offered as named attributes, to be shown and changed through JMX.
 */
public interface AttributeSource {

	String getName();

	String getDomain();

	String getDescription();

	void setAttribute(String key, Object value);

	Object getAttribute(String key);

	List<AttributeInfo> listAttributes();
}
