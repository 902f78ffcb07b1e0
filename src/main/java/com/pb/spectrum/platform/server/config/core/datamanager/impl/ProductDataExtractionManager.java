/*
 * Stores extraction directories per product as persisted `ProductDataExtractionLocation` entities,
 * keyed by product name. `initialize` must run first: it registers the entity type and makes sure
 * a "platform" entry exists, using the configured default path or, when that is unset or empty,
 * "../ref-data". `register` persists an entry, and `unregister` deletes one, except that the
 * "platform" entry cannot be removed. Reads query the entity manager on every call, and
 * `getExtractionDirectories` flattens the result into a product-to-path map.
 */
package com.pb.spectrum.platform.server.config.core.datamanager.impl;

import com.pb.spectrum.api.persistence.EntityManager;
import com.pb.spectrum.api.persistence.Query;
import com.pb.spectrum.api.persistence.query.Select;
import com.pb.spectrum.api.remoting.cache.CachedManagerInvalidate;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedOperationParameter;
import org.springframework.jmx.export.annotation.ManagedOperationParameters;
import org.springframework.jmx.export.annotation.ManagedResource;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.transaction.annotation.Transactional;

@ManagedResource(
        objectName = "com.pb.spectrum.platform.configuration:manager=ProductDataExtractionManager", 
        description = "Manages configured extraction locations for product data deployed as SPD files")
public class ProductDataExtractionManager {
    private static final Logger logger = LoggerFactory.getLogger(ProductDataExtractionManager.class);
    
    /**
     * Fallback path used by `initialize` when no default location has been set or it is empty.
     */
    private static final String DEFAULT_EXTRACTION_LOCATION = "../ref-data";
    
    private EntityManager entityManager;
    private String defaultExtractionLocation;

    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public void setDefaultExtractionLocation(String defaultExtractionLocation) {
        this.defaultExtractionLocation = defaultExtractionLocation;
    }

    public void initialize() throws IOException {
        entityManager.registerEntity(ProductDataExtractionLocation.class);
        
        // Looks up the default entry by its id, the product name "platform".
        ProductDataExtractionLocation defaultLocation = entityManager.find(ProductDataExtractionLocation.class, "platform");
        
        // The default is written only when no entry exists, so a stored "platform" path is kept on
        // restart even if the configured default has changed.
        if(defaultLocation == null) {
            String defaultPath = defaultExtractionLocation != null && !defaultExtractionLocation.isEmpty() ? 
                    defaultExtractionLocation : 
                    DEFAULT_EXTRACTION_LOCATION;
                    
            logger.info("Registering default extraction dir " + defaultPath);
            add(new ProductDataExtractionLocation("platform", defaultPath));
        }
    }
    
    @ManagedOperation(description = "Creates or updates extraction location")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name="productName", description="Product name associated with this data extraction location"),
        @ManagedOperationParameter(name="location", description="Absolute path or relative path (from /server/bin) to extraction directory")
    })
    @PreAuthorize("hasDefaultPermission('Platform.ProductData', 'CREATE')")
    @CachedManagerInvalidate(cachedAttributeType="Platform.ProductDataConfiguration.ExtractLocation")
    public void register(String productName, String location) throws IOException {
        logger.info("Registering [" + productName + "] to " + location);
        add(new ProductDataExtractionLocation(productName, location));
    }

    @ManagedOperation(description = "Removes extraction location")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name="productName", description="Product name associated with this extraction location")
    })
    @PreAuthorize("hasDefaultPermission('Platform.ProductData', 'DELETE')")
    @CachedManagerInvalidate(cachedAttributeType="Platform.ProductDataConfiguration.ExtractLocation")
    public void unregister(String productName) throws IOException {
        // Removing "platform" is refused with a warning only; no exception is thrown, so callers
        // cannot tell the call did nothing.
        if ("platform".equals(productName)) {
            logger.warn("Cannot remove product data default extraction location");
        } else {        
            delete(productName);
        }
    }

    @ManagedAttribute(description = "Return registered extraction directories")
    public Map<String, String> getExtractionDirectories() {
        Map<String, String> products = new HashMap<>();
        listExtractionLocations().forEach(location -> {
            products.put(location.getProductName(), location.getPath());
        });
        return products;
    }
    
    @PreAuthorize("hasDefaultPermission('Platform.ProductData', 'READ')")
    public List<ProductDataExtractionLocation> listExtractionLocations() {
        Select select = entityManager.createStatementBuilder().select(ProductDataExtractionLocation.class);
        Query<ProductDataExtractionLocation> locationQuery = entityManager.createQuery(select);
        return locationQuery.execute().asList();
    }

    @Transactional
    private void add(ProductDataExtractionLocation location) {
        entityManager.persist(location);
    }

    @Transactional
    private void delete(String productName) {
        entityManager.remove(ProductDataExtractionLocation.class, productName);
    }
}
