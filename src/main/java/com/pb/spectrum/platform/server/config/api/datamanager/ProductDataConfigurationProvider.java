package com.pb.spectrum.platform.server.config.api.datamanager;

import com.pb.spectrum.platform.server.common.datamanager.ProductDataException;
import com.pb.spectrum.platform.server.common.datamanager.ProductDataMetadata;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The registry of product data: what is registered, where its files are and how to download them.
 */
public interface ProductDataConfigurationProvider {

    /**
     * Registers the product data already present in the archive locations.
     */
    void initialize() throws IOException;

    Collection<ProductDataMetadata> getRegisteredProductData() throws ProductDataException;

    /**
     * The metadata registered under the id; an unknown id is refused.
     */
    ProductDataMetadata getRegisteredMetadata(String id) throws ProductDataException;

    /**
     * The absolute paths of the files registered under the id.
     */
    List<String> getRegisteredProductDataLocation(String id) throws ProductDataException;

    /**
     * The extraction directory of each product name.
     */
    Map<String, String> getExtractionLocations();

    /**
     * The download URLs of the files registered under the id, or null for an unknown id.
     */
    ProductDataDownload getDownload(String forId) throws ProductDataException;

    /**
     * Deletes the files and the registration of the id, unless a product resource refers to it.
     */
    void deleteProductData(String id) throws ProductDataException;

    List<String> getRegisteredIds();
}
