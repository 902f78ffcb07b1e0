package com.pb.spectrum.platform.server.config.core.metadata.impl;

import com.pb.spectrum.api.metadata.MetadataPersister;
import com.pb.spectrum.platform.server.config.core.metadata.PlatformMetadataConfigurationManager;

import java.util.Collection;
import java.util.Collections;

/**
 * This server has no metadata persisters installed, so every lookup finds none.
 */
public class PlatformMetadataConfigurationManagerImpl implements PlatformMetadataConfigurationManager {

	@Override
	public <T> Collection<MetadataPersister<T>> getMetadataPersisters(Class<T> type, String pattern) {
		return Collections.emptyList();
	}
}
