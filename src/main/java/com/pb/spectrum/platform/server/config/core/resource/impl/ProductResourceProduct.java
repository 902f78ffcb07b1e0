/*
 * Persistence entity for a product, identified by its name, whose label can be changed after
 * creation through setLabel.
 */
package com.pb.spectrum.platform.server.config.core.resource.impl;

import com.pb.spectrum.api.persistence.Id;
import com.pb.spectrum.api.persistence.NodeEntity;
import com.pb.spectrum.api.persistence.Property;

import java.io.Serializable;

/**
 * Persisted product owning resource modules; the name is the id.
 */
@NodeEntity(name = "ProductResourceProduct")
public class ProductResourceProduct
    implements Serializable
{
    /**
     * Marked as the id; ProductResourceModule compares products by this value alone.
     */
    @Id
    private String name;

    @Property
    private String label;

    /**
     * Leaves both the name and the label null.
     */
    public ProductResourceProduct( )
    {
    }

    public ProductResourceProduct( String name, String label )
    {
        this.name = name;
        this.label = label;
    }

    public String getName()
    {
        return name;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel( String label )
    {
        this.label = label;
    }
}
