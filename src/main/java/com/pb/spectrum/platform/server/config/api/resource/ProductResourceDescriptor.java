/*
 * Wraps one product resource identifier; the reference is set once at construction and getId
 * returns it.
 */
package com.pb.spectrum.platform.server.config.api.resource;

/**
 * Names one configured product resource.
 */
public class ProductResourceDescriptor
{
    private final ProductResourceIdentifier id;

    public ProductResourceDescriptor( ProductResourceIdentifier id )
    {
        this.id = id;
    }

    public ProductResourceIdentifier getId()
    {
        return id;
    }
}
