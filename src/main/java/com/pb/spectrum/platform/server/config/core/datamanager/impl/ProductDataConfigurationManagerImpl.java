/*
 * Keeps an in-memory registry of product data, keyed by metadata id, where each entry holds the
 * latest metadata and the zip archives registered under that id, keyed by file name. `initialize`
 * must run first: it creates the registry, then scans every archive directory and registers each
 * zip found, persisting its metadata through the persister. `register` archives a new zip and then
 * registers it the same way. Deletion refuses ids with linked resources, then removes the
 * persisted data, the archived zips, the runtime data and the registry entry. Downloads carry a
 * Base64-encoded id in their URLs, which `getProductData` decodes to serve one zip; extraction and
 * archive location calls delegate to their managers.
 */
package com.pb.spectrum.platform.server.config.core.datamanager.impl;

import com.pb.spectrum.api.audit.log.Audit;
import com.pb.spectrum.api.audit.log.AuditLogger;
import com.pb.spectrum.api.remoting.download.FileDownload;
import com.pb.spectrum.api.security.SystemMethod;
import com.pb.spectrum.platform.server.common.cluster.ClusterInfo;
import com.pb.spectrum.platform.server.common.collections.distributed.DistributedCollectionFactory;
import com.pb.spectrum.platform.server.common.datamanager.ProductDataException;
import com.pb.spectrum.platform.server.common.datamanager.ProductDataLocator;
import com.pb.spectrum.platform.server.common.datamanager.ProductDataMetadata;
import com.pb.spectrum.platform.server.common.datamanager.ProductDataZip;
import com.pb.spectrum.platform.server.config.api.datamanager.ProductDataDownload;
import com.pb.spectrum.platform.server.config.core.acl.AclConfigurationManager;
import com.pb.spectrum.platform.server.config.core.datamanager.ProductDataConfigurationManager;
import com.pb.spectrum.platform.server.config.core.datamanager.ProductDataInUseException;
import com.pb.spectrum.platform.server.config.core.resource.ProductResourceToDataLinkManager;
import com.pb.spectrum.platform.server.config.core.resource.impl.ProductResourceInstance;
import com.pb.spectrum.platform.server.runtime.api.datamanager.ProductDataRuntimeProvider;
import com.pb.spectrum.platform.server.runtime.api.datamanager.ProductDataRuntimePublisher;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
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
        objectName = "com.pb.spectrum.platform.configuration:manager=ProductDataConfigurationManager",
        description = "Data Configuration Manager")
public class ProductDataConfigurationManagerImpl implements ProductDataConfigurationManager {

    private static final Logger logger = LoggerFactory.getLogger(ProductDataConfigurationManagerImpl.class);
    
    /**
     * URL path under which `getProductData` is served as a file download; it is the tail of
     * `DATABASE_DOWNLOAD_PATH`, which `generateUrl` puts in front of the encoded id and file name.
     */
    private static final String DATABASE_ENDPOINT = "/config/database/";
    private static final String DATABASE_DOWNLOAD_PATH = "/managers/download/config/database/";

    /**
     * Registry of data id to registration. It is a plain `HashMap` created in `initialize`, so
     * every method that reads it needs `initialize` to have run first.
     */
    private Map<String, ProductDataRegistration> registeredData;
    
    private ProductDataExtractionManager extractionManager;
    private ProductDataArchiveManager archiveManager;
    private ProductDataPersister productDataPersister;
    private ProductResourceToDataLinkManager linkManager;
    private AclConfigurationManager aclConfigurationManager;
    private ProductDataRuntimePublisher productDataRuntimePublisher;
    private ProductDataRuntimeProvider dataRuntimeProvider;
    private ClusterInfo clusterInfo;

    private DistributedCollectionFactory collectionFactory;
    
    private ProductDataLocator productDataLocator = new ProductDataLocator();
    
    public void setExtractionManager(ProductDataExtractionManager extractionManager) {
        this.extractionManager = extractionManager;
    }
    
    public void setArchiveManager(ProductDataArchiveManager archiveManager) {
        this.archiveManager = archiveManager;
    }
    
    public void setProductDataPersister(ProductDataPersister productDataPersister) {
        this.productDataPersister = productDataPersister;
    }
    
    public void setLinkManager(ProductResourceToDataLinkManager linkManager) {
        this.linkManager = linkManager;
    }
    
    public void setDataRuntimeProvider(ProductDataRuntimeProvider dataRuntimeProvider) {
        this.dataRuntimeProvider = dataRuntimeProvider;
    }
    
    public void setClusterInfo(ClusterInfo clusterInfo) {
        this.clusterInfo = clusterInfo;
    }

    public void setCollectionFactory(DistributedCollectionFactory collectionFactory) {
        this.collectionFactory = collectionFactory;
    }
    
    public void setAclConfigurationManager(AclConfigurationManager aclConfigurationManager) {
        this.aclConfigurationManager = aclConfigurationManager;
    }
    
    public void setProductDataRuntimePublisher(ProductDataRuntimePublisher productDataRuntimePublisher) {
        this.productDataRuntimePublisher = productDataRuntimePublisher;
    }
    
    /**
     * {@inheritDoc}
     */
    @SystemMethod
    public void initialize() throws IOException {
        // Registers the ACL type whose name is the one checked by every `@PreAuthorize` expression
        // in this class.
        aclConfigurationManager.registerType("Platform.ProductData", 0xD, true);
        // A fresh map is created here, so calling `initialize` again drops every earlier
        // registration before the rescan.
        this.registeredData = new HashMap<>();
        
        // Only the directory paths are used; the product names keyed to them are ignored here.
        for (String location : archiveManager.getArchiveDirectories().values()) {
            try {
                Collection<ProductDataZip> zipFiles = productDataLocator.findProductDataZips(new File(location));
                for (ProductDataZip zip : zipFiles) {
                    performRegister(zip);
                }
            } catch(ProductDataException e) {
                logger.warn("Problem locating product data files in " + location, e);
            }
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    @Audit(
            after = true,
            event = "Create",
            level = AuditLogger.Level.INFO,
            module = "Platform",
            objectId = "#managedData.metadata.id", 
            objectType = "Product Data",
            exceptionConvertsToError = true,
            tags = {"Configuration", "Data", "Install"})
    public void register(ProductDataZip managedData) throws ProductDataException {
        // The zip is archived before it is registered, so if archiving throws, nothing is
        // persisted or added to the registry.
        archiveManager.archive(managedData);
        performRegister(managedData);
    }
    
    @PreAuthorize("hasDefaultPermission('Platform.ProductData', "
            + "'READ') || hasDefaultPermission('Platform.ProductData', "
            + "'CREATE') || hasDefaultPermission('Platform.ProductData', "
            + "'DELETE')")
    public Collection<ProductDataMetadata> getRegisteredProductData() throws ProductDataException {
        // A new list is built, so callers get a snapshot rather than a live view of the registry.
        List<ProductDataMetadata> metadataList = new ArrayList<ProductDataMetadata>();
        for(ProductDataRegistration reg: registeredData.values()) {
            metadataList.add(reg.getMetadata());
        }
        return metadataList;
    }
    
    /**
     * {@inheritDoc}
     */
    @Audit(
            after = true,
            event = "Delete",
            level = AuditLogger.Level.INFO,
            module = "Platform",
            objectId = "#id",
            objectType = "Product Data",
            exceptionConvertsToError = true,
            tags = {"Configuration", "Data", "Uninstall"})
    @ManagedOperation(description="Delete registered product data")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name="id", description = "Unique identifier of data to remove")
    })
    @PreAuthorize("hasDefaultPermission('Platform.ProductData', "
            + "'DELETE')")
    public void deleteProductData(String id) throws ProductDataException {
        // An unknown id throws `ProductDataException` before the link check is made.
        ProductDataRegistration entry = getEntry(id);
        Collection<ProductResourceInstance> linkedResources = linkManager.getLinkedResources(id);
        // A single linked resource blocks the delete, and nothing has been removed at that point.
        if(linkedResources.size() > 0) {
            throw new ProductDataInUseException(linkedResources);
        }
        
        // Errors here are logged and rethrown. A failure on one zip skips the remaining zips,
        // the runtime delete and the map removal, so the id stays registered.
        try {
            for(ProductDataZip zip : entry.getRegisteredZips().values()) {
                logger.info("Deleting " + zip.getLocation().getName());

                // Calls the package-private `deleteProductData(ProductDataZip)` overload, which
                // deletes the persisted metadata. This is not a recursive call to this method.
                deleteProductData(zip);
                archiveManager.remove(zip);
            }
            // Runtime data and the registry entry are removed only after every zip was deleted and
            // removed from the archive.
            dataRuntimeProvider.deleteProductData(id);
            this.registeredData.remove(id);
        } catch (ProductDataException e) {
            logger.warn("Problem deleting product data from repository",e);
            throw e;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @ManagedAttribute(description="Return List of All Product's Data")
    public List<String> getRegisteredIds() {
        // Copies the keys so that JMX callers cannot change the registry through the returned
        // list.
        return new ArrayList<>(registeredData.keySet());
    }

    /**
     * {@inheritDoc}
     */
    @ManagedOperation(description="Get metadata for registered data")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name="id", description = "Unique identifier of data")
    })
    @PreAuthorize("hasDefaultPermission('Platform.ProductData', "
            + "'READ') || hasDefaultPermission('Platform.ProductData', "
            + "'CREATE') || hasDefaultPermission('Platform.ProductData', "
            + "'DELETE')") 
    public ProductDataMetadata getRegisteredMetadata(String id) throws ProductDataException {
        return getEntry(id).getMetadata();
    }
    
    /**
     * {@inheritDoc}
     */
    @ManagedOperation(description="Returns the physical physical file location for the registered data")
    @ManagedOperationParameters({
        @ManagedOperationParameter(name="id", description = "Unique identifier of data")
    })
    @PreAuthorize("hasDefaultPermission('Platform.ProductData', "
            + "'READ') || hasDefaultPermission('Platform.ProductData', "
            + "'CREATE') || hasDefaultPermission('Platform.ProductData', "
            + "'DELETE')") 
    public List<String> getRegisteredProductDataLocation(String id) throws ProductDataException {
        List<String> locations = new ArrayList<String>();
        // Paths come back in the `HashMap` iteration order of the file names, not in registration
        // order.
        getEntry(id).getRegisteredZips().forEach((filename, zip) -> {
            locations.add(zip.getLocation().getAbsolutePath());
        });
        return locations;
    }
    
    /**
     * {@inheritDoc}
     */
    public Map<String,String> getExtractionLocations() {
        return extractionManager.getExtractionDirectories();
    }


    
    /**
     * {@inheritDoc}
     */
    public ProductDataDownload getDownload(String forId) throws ProductDataException {
        // Unlike the other lookups, an unknown id yields null here instead of an exception.
        ProductDataRegistration entry = this.registeredData.get(forId); 
        return entry != null ? generateDownload(entry) : null;
    }

    @Override
    @FileDownload(urlPath=DATABASE_ENDPOINT)
    @PreAuthorize("hasDefaultPermission('Platform.ProductData', "
            + "'READ') || hasDefaultPermission('Platform.ProductData', "
            + "'CREATE') || hasDefaultPermission('Platform.ProductData', "
            + "'DELETE')")
    public File getProductData(String base64EncodedId, String filename) throws ProductDataException {
        // The id arrives in the Base64 form that `generateDownload` put into the URL, so it must
        // be decoded before the registry lookup.
        String decodedId = decodeId(base64EncodedId); 
        // `getEntry` already throws `ProductDataException` for an unknown id.
        ProductDataRegistration reg = getEntry(decodedId);   
        if (reg == null) {
            throw new IllegalArgumentException("Unknown product data ID: " + decodedId);
        }
        // The key is the bare file name stored by `addZip`, so a full path here finds nothing and
        // triggers the exception below.
        ProductDataZip zip = reg.getRegisteredZips().get(filename);
        if (zip == null) {
            throw new IllegalArgumentException("Unknown filename for ID: " + decodedId + ", filename: " + filename);    
        }
        return zip.getLocation();
    }
    
    @Override
    @PreAuthorize("hasDefaultPermission('Platform.ProductData', "
            + "'READ') || hasDefaultPermission('Platform.ProductData', "
            + "'CREATE') || hasDefaultPermission('Platform.ProductData', "
            + "'DELETE')") 
    public boolean isRegistered(String id) throws ProductDataException {
        return registeredData.containsKey(id);
    }

    /**
     * Persists the metadata first, then merges the zip into the registry. A new id gets a new
     * registration. An existing id gets the zip added and its metadata replaced by this zip's
     * metadata. For example, registering a.zip and then b.zip with the same id gives one entry
     * with both zips and b.zip's metadata. A zip with an already registered file name replaces the
     * earlier one.
     */
    private void performRegister(ProductDataZip managedData) throws ProductDataException {
        ProductDataMetadata metadata = managedData.getMetadata();
        productDataPersister.createProductData(metadata);
        
        String id = metadata.getId();
        ProductDataRegistration reg = this.registeredData.get(id);
        if(reg == null) {
            reg = new ProductDataRegistration(metadata); 
        }
        reg.addZip(managedData);
        reg.setMetadata(metadata);
        this.registeredData.put(id, reg);
        logger.info("Registered " + managedData.getLocation().getName());
    }

    /**
     * The id is encoded once and reused for every zip, so each `FileDownload` pairs one URL with
     * its local file.
     */
    private ProductDataDownload generateDownload(ProductDataRegistration reg) throws ProductDataException {
        String dataId = encodeId(reg.getMetadata().getId());
        
        List<ProductDataDownload.FileDownload> downloads = new ArrayList<>();
        reg.getRegisteredZips().forEach((filename, zip) -> {
            downloads.add(new ProductDataDownload.FileDownload(generateUrl(dataId, filename),zip.getLocation()));
        });
        ProductDataDownload download = new ProductDataDownload(reg.getMetadata(), downloads); 
        logger.debug("Generating new download: " + download);
        return download;
    }
    
    
    /**
     * Builds the URL as the base URL for the configuration address, then the download path, the
     * encoded id, a slash and the file name, giving the form base +
     * "/managers/download/config/database/" + encodedId + "/" + filename.
     */
    private String generateUrl(String dataId, String filename) {
        StringBuilder url = new StringBuilder();
        url.append(clusterInfo.getHttpInfo().getBaseUrl(this.clusterInfo.getConfigurationAddress()))
         .append(DATABASE_DOWNLOAD_PATH).append(dataId).append("/").append(filename);
        return url.toString();
    }
    
    /**
     * Both `encodeId` and `decodeId` use the platform default charset, so the two must stay paired
     * for ids to round-trip.
     */
    private String encodeId(String id) {
        return Base64.getEncoder().encodeToString(id.getBytes());
    }

    private String decodeId(String id) {
        return new String(Base64.getDecoder().decode(id));
    }
    
    /**
     * Deletes the persisted product data for the zip within a transaction.
     * @param productData The zip.
     * @throws ProductDataException
     */
    @Transactional
    void deleteProductData(ProductDataZip productData) throws ProductDataException {
        productDataPersister.deleteProductData(productData.getMetadata());
    }
    
    
    /**
     * Throws instead of returning null, so callers can use the result without a null check.
     */
    private ProductDataRegistration getEntry(String id) throws ProductDataException {
        ProductDataRegistration entry =  this.registeredData.get(id);
        if(entry == null) {
            throw new ProductDataException("Unable to find data with ID=" + id);
        }
        return entry;
    }
    
    /**
     * Groups all zips registered under one data id together with the most recently registered
     * metadata for that id.
     */
    private static class ProductDataRegistration implements Serializable {
        private ProductDataMetadata metadata;
        /**
         * Keyed by file name only, so zips with the same name in different directories take up one
         * slot, and the last one added wins.
         */
        private Map<String, ProductDataZip> registeredZips;  
        ProductDataRegistration(ProductDataMetadata metadata) {
            this.registeredZips = new HashMap<String, ProductDataZip>();
            this.metadata = metadata;
        }
        
        /**
         * Replaces any zip already stored under the same file name.
         */
        public void addZip(ProductDataZip zip) {
            String filename = zip.getLocation().getName(); 
            registeredZips.put(filename, zip);
        }
        
        public Map<String, ProductDataZip> getRegisteredZips() {
            return this.registeredZips;
        }
        
        public ProductDataMetadata getMetadata() {
            return metadata;
        }

        public void setMetadata(ProductDataMetadata metadata) {
            this.metadata = metadata;
        }
    
    
    }

    @Override
    public void registerExtractionLocation(String product, String path) throws ProductDataException {
        try {
            extractionManager.register(product, path);
            productDataRuntimePublisher.registerExtractionLocation(path);
        } catch (IOException e) {
            throw new ProductDataException(e);
        }
    }

    @Override
    public void unregisterExtractionLocation(String product) throws ProductDataException {
        // An `IOException` from the extraction manager is rethrown wrapped in
        // `ProductDataException`.
        try {
            extractionManager.unregister(product);
        } catch (IOException e) {
            throw new ProductDataException(e);
        }
        
    }

    @Override
    public List<ProductDataExtractionLocation> listExtractionLocations() {
        return extractionManager.listExtractionLocations();
    }
    
    @Override
    public void registerArchiveLocation(String product, String path) throws ProductDataException {
        archiveManager.register(product, path);
        Collection<ProductDataZip> zipFiles = productDataLocator.findProductDataZips(new File(path));
        for (ProductDataZip zip : zipFiles) {
            performRegister(zip);
        }
    }

    @Override
    public List<ProductDataArchiveLocation> listArchiveLocations() throws ProductDataException {
        return archiveManager.listArchiveLocations();
    }

    @Override
    public void unregisterArchiveLocation(String product) throws ProductDataException {
        try {
            // unregister returns the removed path; null or empty means there is nothing to scan.
            // For each zip found there, its persisted metadata and its registration are deleted
            // here.
            String path = archiveManager.unregister(product);
            if (path != null && !path.isEmpty()) {
                Collection<ProductDataZip> zipFiles = productDataLocator.findProductDataZips(new File(path));
                for (ProductDataZip zip : zipFiles) {
                    deleteProductData(zip);
                    // The entry is removed by each zip's metadata id, which drops the whole
                    // registration even if other zips for that id live elsewhere.
                    this.registeredData.remove(zip.getMetadata().getId());
                }
            }
        } catch (IOException e) {
            throw new ProductDataException(e);
        }
        
    }
    
   
}
