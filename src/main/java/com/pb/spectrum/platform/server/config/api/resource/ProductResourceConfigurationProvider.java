package com.pb.spectrum.platform.server.config.api.resource;

import java.util.Collection;

/**
 * Reads product resource configurations.
 */
public interface ProductResourceConfigurationProvider
{
    /**
     * The configuration with the identifier, or null when there is none.
     */
    ProductResourceConfiguration get( ProductResourceIdentifier id );

    /**
     * The configurations of one product and module.
     */
    Collection<ProductResourceConfiguration> listProductResourceConfigurations( String product, String module )
            throws ProductResourceConfigurationException;
}
