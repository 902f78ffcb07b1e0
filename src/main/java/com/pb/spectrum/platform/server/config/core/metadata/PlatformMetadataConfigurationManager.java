package com.pb.spectrum.platform.server.config.core.metadata;

import com.pb.spectrum.api.metadata.MetadataPersister;

import java.util.Collection;

/**
 * The metadata persisters installed on this server.
 */
public interface PlatformMetadataConfigurationManager {

	/**
	 * The persisters of the given kind of metadata whose name matches the pattern ("*" for all).
	 */
	<T> Collection<MetadataPersister<T>> getMetadataPersisters(Class<T> type, String pattern);
}
