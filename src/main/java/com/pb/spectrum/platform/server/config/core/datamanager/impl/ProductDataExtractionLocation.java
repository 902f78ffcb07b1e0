/*
 * Persisted entity that maps a product name, which is its id, to the directory its data is
 * extracted to. The no-arg constructor and setters let the persistence layer build instances.
 */
package com.pb.spectrum.platform.server.config.core.datamanager.impl;

import com.pb.spectrum.api.persistence.Id;
import com.pb.spectrum.api.persistence.NodeEntity;
import com.pb.spectrum.api.persistence.Property;

@NodeEntity
public class ProductDataExtractionLocation {
    /**
     * One path per product; the extraction manager reserves the name "platform" for the default
     * entry.
     */
    @Id
    private String productName;
    
    @Property
    private String path;

    public ProductDataExtractionLocation() {
    }

    public ProductDataExtractionLocation(String productName, String path) {
        setProductName(productName);
        setPath(path);
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String name) {
        this.productName = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
