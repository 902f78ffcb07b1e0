/*
 * Storage contract for product resource instances and modules.
 * LinkToDataProductResourceStoreDecorator both implements it and wraps a delegate of the same
 * type. Instances are addressed by product, module and name, and getResourceId turns those three
 * into the id used both for storage and for the decorator's relationships. register takes a
 * module's settings as separate values rather than as a module object.
 */
package com.pb.spectrum.platform.server.config.core.resource.impl;

import com.pb.spectrum.platform.server.config.api.resource.ProductResourceConfigurationException;

import java.util.Collection;
import java.util.Map;

public interface ProductResourceConfigurationStore
{
    /**
     * Unlike the other lookups, it declares no checked exception.
     */
    ProductResourceInstance get( String product, String module, String name );

    void create( ProductResourceInstance configuration )
            throws ProductResourceConfigurationException;

    void update( ProductResourceInstance configuration )
            throws ProductResourceConfigurationException;

    void delete( String product, String module, String name )
            throws ProductResourceConfigurationException;

    boolean exists( String product, String module, String name )
            throws ProductResourceConfigurationException;

    ProductResourceModule getModule( String product, String module )
            throws ProductResourceConfigurationException;

    Collection<ProductResourceInstance> list( String product, String module )
            throws ProductResourceConfigurationException;

    Collection<ProductResourceInstance> listAll()
            throws ProductResourceConfigurationException;

    Collection<ProductResourceModule> listModules();

    /**
     * Creates or refreshes the product and the module in one call; the implementation decides how
     * the values are stored.
     */
    void register( String productName, String productLabel, String moduleName,
                   String moduleLabel, boolean singleton, int maxActive, int minimumMemory, int maximumMemory,
                   String vmargs, Map<String, String> javaProperties,
                   Map<String, String> environmentVariables, int replyTimeout )
            throws ProductResourceConfigurationException;

    /**
     * Exposed so that a wrapper can compute an instance's id without loading it, as the decorator
     * does before deleting.
     */
    String getResourceId( String product, String module, String name );
}
