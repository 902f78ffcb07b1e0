/*
 * Dispatches exposure lookups to one persistence provider per flow type; the providers are filled
 * in through setExposurePersistenceProvider before any lookup.
 */
package com.pb.spectrum.platform.server.config.core.exposure.impl;

import com.pb.spectrum.platform.server.config.api.exposure.ExposureConfigurationException;
import com.pb.spectrum.platform.server.config.api.flow.EntityType;
import com.pb.spectrum.platform.server.config.api.versioning.Version;
import com.pb.spectrum.platform.server.config.core.exposure.ExposureConfigurationManager;
import com.pb.spectrum.platform.server.config.core.exposure.persistence.ExposurePersistenceProvider;

import java.util.EnumMap;
import java.util.Map;

/**
 * Asks the persistence of each kind of flow for its exposed versions.
 */
public class ExposureConfigurationManagerImpl implements ExposureConfigurationManager {

	/**
	 * EnumMap keyed by flow type; setting a provider again for the same type replaces the earlier
	 * one.
	 */
	private final Map<EntityType, ExposurePersistenceProvider<? extends Version>> providers = new EnumMap<>(EntityType.class);

	public void setExposurePersistenceProvider(EntityType entityType, ExposurePersistenceProvider<? extends Version> provider) {
		providers.put(entityType, provider);
	}

	@Override
	public Version getExposedEntity(String entityId, EntityType entityType) throws ExposureConfigurationException {
		ExposurePersistenceProvider<? extends Version> provider = providers.get(entityType);
		// A type with no provider is an error, unlike a flow with no exposed version, for which
		// the provider's result is passed on as it is.
		if (provider == null) {
			throw new ExposureConfigurationException("No flows of type " + entityType + " are kept");
		}
		return provider.loadExposed(entityId);
	}
}
