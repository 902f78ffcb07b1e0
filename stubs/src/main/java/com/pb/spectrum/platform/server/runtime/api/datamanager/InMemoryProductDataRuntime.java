package com.pb.spectrum.platform.server.runtime.api.datamanager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the runtime's side of product data: holds the extraction locations it is told of,
 * and the ids of product data it was told to drop.
 */
public class InMemoryProductDataRuntime implements ProductDataRuntimeProvider, ProductDataRuntimePublisher {

	private final Set<String> extractionLocations = new CopyOnWriteArraySet<>();
	private final Set<String> deletedIds = new CopyOnWriteArraySet<>();

	@Override
	public void registerExtractionLocation(String path) {
		extractionLocations.add(path);
	}

	@Override
	public void deleteProductData(String id) {
		deletedIds.add(id);
	}

	public Set<String> getExtractionLocations() {
		return extractionLocations;
	}

	public Set<String> getDeletedIds() {
		return deletedIds;
	}
}
