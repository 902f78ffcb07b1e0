/*
 * Pairs a location name, the node's id, with an archive path; it can be built empty or with both
 * fields filled through the setters.
 */
package com.pb.spectrum.platform.server.config.core.datamanager.impl;

import com.pb.spectrum.api.persistence.Id;
import com.pb.spectrum.api.persistence.NodeEntity;
import com.pb.spectrum.api.persistence.Property;

/**
 * Persisted entity holding one archive path per location name; the name is the identity.
 */
@NodeEntity
public class ProductDataArchiveLocation {
    @Id
    private String name;
    
    @Property
    private String path;

    public ProductDataArchiveLocation() {
    }

    /**
     * Both values are stored as given, null included.
     */
    public ProductDataArchiveLocation(String name, String path) {
        setName(name);
        setPath(path);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
