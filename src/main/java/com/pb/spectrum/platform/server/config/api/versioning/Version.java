package com.pb.spectrum.platform.server.config.api.versioning;

import java.util.Date;

/**
 * One saved version of a flow, a dataflow or a process flow. Each save of a flow makes a new
 * version. The store keeps each version as a {@code platform_Version} node (properties id, name,
 * type, versionName, lastModifiedDate as epoch milliseconds), reached from its flow's
 * {@code platform_Flow} node by a {@code version} edge; the flow's {@code currentSaved} edge leads
 * to its newest version and its {@code exposed} edge, if any, to the version that is published.
 */
public interface Version {

	/**
	 * The version's own id, unique among all versions; the node's {@code id}.
	 */
	String getVersionId();

	/**
	 * The id of the flow this is a version of, which is the flow's name.
	 */
	String getName();

	/**
	 * The version's name, by default its number among the versions of its flow ("1", "2", ...).
	 */
	String getVersionName();

	void setVersionName(String versionName);

	String getComment();

	void setComment(String comment);

	/**
	 * Who saved this version.
	 */
	String getLastModifiedBy();

	/**
	 * When this version was saved.
	 */
	Date getLastModifiedDate();
}
