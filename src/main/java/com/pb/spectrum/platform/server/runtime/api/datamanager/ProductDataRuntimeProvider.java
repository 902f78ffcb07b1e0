package com.pb.spectrum.platform.server.runtime.api.datamanager;

/**
 * The runtime's side of product data.
 */
public interface ProductDataRuntimeProvider {

    /**
     * Drops the runtime's copy of the product data with the id.
     */
    void deleteProductData(String id);
}
