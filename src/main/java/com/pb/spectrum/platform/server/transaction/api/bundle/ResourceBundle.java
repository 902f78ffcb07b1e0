package com.pb.spectrum.platform.server.transaction.api.bundle;

import java.util.Map;

/**
 * A set of resources a job left, of a type, from a source, each at a URL by its location name.
 */
public interface ResourceBundle {

	String getId();

	String getName();

	String getType();

	String getSource();

	Map<String, String> getUrlMap();
}
