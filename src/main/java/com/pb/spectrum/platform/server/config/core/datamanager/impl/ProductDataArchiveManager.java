/*
 * Keeps named product-data archive directories as persisted ProductDataArchiveLocation entities
 * and moves SPD product-data zips into them. initialize must run after both setters: it registers
 * the entity type and makes sure a location named "platform" exists, both as a record and as a
 * directory. archive and remove find the target directory through getArchiveDir, which prefers a
 * location named after the zip's product and otherwise falls back to "platform". register and
 * unregister are exposed over JMX and guarded by permission checks; they add or drop other
 * locations, and unregister only deletes the record.
 */
package com.pb.spectrum.platform.server.config.core.datamanager.impl;

import com.pb.spectrum.api.persistence.EntityManager;
import com.pb.spectrum.api.persistence.Query;
import com.pb.spectrum.api.persistence.query.Select;
import com.pb.spectrum.api.persistence.query.StatementBuilder;
import com.pb.spectrum.platform.server.common.datamanager.ProductDataException;
import com.pb.spectrum.platform.server.common.datamanager.ProductDataExistsException;
import com.pb.spectrum.platform.server.common.datamanager.ProductDataZip;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedOperationParameter;
import org.springframework.jmx.export.annotation.ManagedOperationParameters;
import org.springframework.jmx.export.annotation.ManagedResource;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.transaction.annotation.Transactional;

@ManagedResource(objectName = "com.pb.spectrum.platform.configuration:manager=ProductDataArchiveManager", 
                 description = "Manages configured import locations for product data deployed as SPD files")
public class ProductDataArchiveManager {
    private static final Logger logger = LoggerFactory.getLogger(ProductDataArchiveManager.class);
    /**
     * Name of the fallback location: initialize creates it, unregister refuses to remove it, and
     * getArchiveDir falls back to it.
     */
    private static final String DEFAULT_IMPORT_LOCATION_NAME = "platform";

    private EntityManager entityManager;
    private String defaultArchiveLocation;

    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public void setDefaultArchiveLocation(String defaultArchiveLocation) {
        this.defaultArchiveLocation = defaultArchiveLocation;
    }

    public void initialize() throws Exception {
        // The entity type must be registered before the find below, or the lookup has no type to
        // query.
        entityManager.registerEntity(ProductDataArchiveLocation.class);

        // Once the record exists, its stored path is used as is, so a later change to
        // defaultArchiveLocation has no effect here.
        ProductDataArchiveLocation defaultLocation = entityManager.find(ProductDataArchiveLocation.class,
                DEFAULT_IMPORT_LOCATION_NAME);
        if (defaultLocation == null) {
            File defaultDir = new File(this.defaultArchiveLocation);
            // getCanonicalPath resolves a relative setting against the working directory and
            // removes . and .. segments, so the stored path is absolute.
            defaultLocation = new ProductDataArchiveLocation(DEFAULT_IMPORT_LOCATION_NAME,
                    defaultDir.getCanonicalPath());
            persistLocation(DEFAULT_IMPORT_LOCATION_NAME, defaultDir.getCanonicalPath());
        }

        File defaultLocationFile = new File(defaultLocation.getPath());
        // Runs for both new and existing records: a missing directory is created, and if creation
        // fails, start-up stops with IllegalStateException.
        if (!defaultLocationFile.exists() && !defaultLocationFile.mkdirs()) {
            throw new IllegalStateException(
                    "Unable to create default product data archive directory " + defaultLocationFile.getCanonicalPath());
        }
    }

    @ManagedOperation(description = "Creates or updates archive location")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "name", description = "Name associated with this archive location"),
        @ManagedOperationParameter(name = "location", description = "Absolute path or relative path (from /server/bin) to archive directory")
    })
    @PreAuthorize("hasDefaultPermission('Platform.ProductData', 'CREATE')")
    public void register(String name, String location) throws ProductDataException {
        File archiveLocation = new File(location);
        // A path that exists but is not a directory is rejected; a missing path is created first.
        if (!archiveLocation.exists()) {
            archiveLocation.mkdirs();
        } else if (!archiveLocation.isDirectory()) {
            throw new IllegalArgumentException("Cannot set archive location to a non-directory: " + archiveLocation);
        }

        // Unlike initialize, the location is stored exactly as passed, so a relative path is
        // resolved against the working directory each time it is used.
        logger.info("Registering [" + name + "] to " + location);
        persistLocation(name, location);
    }

    @Transactional
    private void persistLocation(String name, String location) {
        entityManager.persist(new ProductDataArchiveLocation(name, location));
    }

    @ManagedOperation(description = "Removes archive location")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name = "name", description = "Name associated with this archive location")
    })
    @Transactional
    @PreAuthorize("hasDefaultPermission('Platform.ProductData', 'DELETE')")
    public String unregister(String name) throws IOException {
        // Returns null here, the same as for an unknown name, so callers cannot tell a refused
        // removal from a missing one.
        if (DEFAULT_IMPORT_LOCATION_NAME.equals(name)) {
            logger.warn("Cannot remove product data default import location");
            return null;
        }

        // The record is looked up before removal so its path can be returned; the directory and
        // its files stay on disk.
        ProductDataArchiveLocation registeredLocation = entityManager.find(ProductDataArchiveLocation.class, name);
        if (registeredLocation != null) {
            entityManager.remove(ProductDataArchiveLocation.class, name);
        }

        return registeredLocation != null ? registeredLocation.getPath() : null;
    }

    /**
     * Moves the product data file into the archive directory configured for its product, under a
     * product/component sub-directory. If a file already exists at the destination, the incoming file is deleted
     * instead.
     * 
     * @param productDataFile
     * @throws ProductDataException
     */
    public void archive(ProductDataZip productDataFile) throws ProductDataException {
        // Computing the destination creates the product/component directories, even when the move
        // that follows finds an existing file.
        Path destination = getDestinationPath(productDataFile);
        try {
            productDataFile.move(destination.toFile());
        } catch (ProductDataExistsException e) {
            logger.info("Unable to move file because file already exists for "
                    + productDataFile.getLocation().getName() + " at " + destination);
            FileUtils.deleteQuietly(productDataFile.getLocation());
        }
    }

    /**
     * Removes the product data from the archive directory configured for its product. Nothing is done for a null
     * file.
     * 
     * @param productDataFile
     * @throws ProductDataException
     */
    public void remove(ProductDataZip productDataFile) throws ProductDataException {
        if (productDataFile != null) {
            // The archive root, not the product/component directory, is passed to delete as its
            // stop directory.
            File stopDir = getArchiveDir(productDataFile);
            productDataFile.delete(stopDir, true);
        }
    }

    @ManagedAttribute(description = "Return registered archive directories")
    public Map<String, String> getArchiveDirectories() {
        // Keyed by location name; getAbsolutePath resolves stored relative paths without touching
        // the filesystem, and HashMap order is unspecified.
        Map<String, String> directories = new HashMap<>();
        listArchiveLocations().forEach(
                location -> directories.put(location.getName(), (new File(location.getPath()).getAbsolutePath())));
        return directories;
    }

    @PreAuthorize("hasDefaultPermission('Platform.ProductData', 'READ')")
    public List<ProductDataArchiveLocation> listArchiveLocations() {
        // The select has no filter, so every location is returned, including "platform"; the
        // result is copied into a new ArrayList.
        Select select = entityManager.createStatementBuilder().select(ProductDataArchiveLocation.class); 
        Query<ProductDataArchiveLocation> locationQuery = entityManager.createQuery(select);
        
        return new ArrayList<>(locationQuery.execute().asList());
    }

    /**
     * Finds the archive location for this product or returns a default archive directory
     * 
     * @param productData
     * @throws ProductDataException
     */
    private File getArchiveDir(ProductDataZip productData) throws ProductDataException {
        // The product name is used as the location name, so a location registered under a
        // product's name takes that product's archives.
        ProductDataArchiveLocation location = findArchiveLocation(productData.getMetadata().getProduct());

        if (location == null) {
            location = findArchiveLocation(DEFAULT_IMPORT_LOCATION_NAME);
        }

        return new File(location.getPath());
    }

    @Transactional
    private ProductDataArchiveLocation findArchiveLocation(String name) {
        // The name is bound as a parameter to the equality test on "name"; getArchiveDir treats a
        // null from getOne as no match.
        Select select = entityManager.createStatementBuilder().select(ProductDataArchiveLocation.class)
                .where(StatementBuilder.eq("name", StatementBuilder.bindMarker())).addParameter(name);

        Query<ProductDataArchiveLocation> query = entityManager.createQuery(select);
        return query.execute().getOne();
    }

    private Path getDestinationPath(ProductDataZip productData) throws ProductDataException {
        try {
            File archiveDir = getArchiveDir(productData);

            // E.g. archive /data/archive, product P, component C gives /data/archive/P/C;
            // createDirectories does nothing if it already exists.
            Path destinationDir = Paths.get(archiveDir.getAbsolutePath(), productData.getMetadata().getProduct(),
                    productData.getMetadata().getComponent());
            Files.createDirectories(destinationDir);

            logger.debug("Archive path " + destinationDir);
            return destinationDir;
        } catch (IOException e) {
            // The IOException is wrapped so that archive's callers deal with a single checked
            // exception type.
            throw new ProductDataException(e);
        }
    }
}
