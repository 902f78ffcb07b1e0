package com.pb.spectrum.platform.server.config.core.datamanager;

import com.pb.spectrum.platform.server.common.datamanager.ProductDataException;
import com.pb.spectrum.platform.server.common.datamanager.ProductDataZip;
import com.pb.spectrum.platform.server.config.api.datamanager.ProductDataConfigurationProvider;
import com.pb.spectrum.platform.server.config.core.datamanager.impl.ProductDataArchiveLocation;
import com.pb.spectrum.platform.server.config.core.datamanager.impl.ProductDataExtractionLocation;

import java.io.File;
import java.util.List;

/**
 * Adds registration of product data files and of named archive and extraction locations to
 * ProductDataConfigurationProvider. Archive and extraction locations are managed separately, each
 * with its own register, unregister and list operations.
 */
public interface ProductDataConfigurationManager extends ProductDataConfigurationProvider {
    /**
     * An interface field, so it is implicitly public static final. Changing the value changes the
     * ACL type name that every user of this constant refers to.
     */
    String PRODUCT_DATA_DOWNLOAD_ACL_TYPE = "Platform.Download";

    /**
     * Registers this product data zip for archiving and future recall. The file is moved to be contained within a file
     * hierarchy under a directory configured during initialization.
     * 
     * @param productDataZip
     * @throws ProductDataException
     */
    void register(ProductDataZip productDataZip) throws ProductDataException;

    /**
     * Retrieves the product data file with the requested product/version from a registered archive location. First this
     * method will consult the archives belonging to the requested product name. If no registered archive exists for the
     * given product name, then the default archive location is consulted.
     * 
     * @param product
     * @param version
     * @return null if the file is not found
     */
    File getProductData(String product, String version) throws ProductDataException;

    /**
     * Returns true if the product data is already known by this system.
     * 
     * @param productDataZip
     */
    boolean isRegistered(String productDataZip) throws ProductDataException;

    /**
     * Registers an alternate location for product data extraction
     * 
     * @param name
     * @param location
     * @throws ProductDataException
     */
    void registerExtractionLocation(String name, String location) throws ProductDataException;

    /**
     * Removes an extraction location
     * 
     * @param name
     * @throws ProductDataException
     */
    void unregisterExtractionLocation(String name) throws ProductDataException;

    /**
     * Returns a list of extraction locations
     * 
     * @throws ProductDataException
     */
    List<ProductDataExtractionLocation> listExtractionLocations() throws ProductDataException;

    /**
     * Creates or updates an archive location
     * 
     * @param name
     * @param location
     */
    void registerArchiveLocation(String name, String location) throws ProductDataException;

    /**
     * List all configured archive locations
     */
    List<ProductDataArchiveLocation> listArchiveLocations() throws ProductDataException;

    /**
     * Unregisters an archive location from this archive manager. The contents of the archive is not deleted.
     * 
     * @param name
     * @throws ProductDataException
     */
    void unregisterArchiveLocation(String name) throws ProductDataException;
}
