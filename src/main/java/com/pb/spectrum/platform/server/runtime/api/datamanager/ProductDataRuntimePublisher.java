package com.pb.spectrum.platform.server.runtime.api.datamanager;

/**
 * Tells the runtime about product data configuration.
 */
public interface ProductDataRuntimePublisher {

    /**
     * A directory the runtime may extract product data to.
     */
    void registerExtractionLocation(String path);
}
