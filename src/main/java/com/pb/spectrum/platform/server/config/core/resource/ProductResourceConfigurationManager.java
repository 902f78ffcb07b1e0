/*
 * Declares the management operations for product resource configurations, on top of what
 * ProductResourceConfigurationProvider already offers. It covers existence checks, module
 * registration, create, update and delete of configurations, memory settings, and listings of
 * modules, instances, configurations, descriptors and expiration info. A resource is addressed by
 * product, module and resource name throughout.
 */
package com.pb.spectrum.platform.server.config.core.resource;

import com.g1.dcg.component.ExpirationInfo;
import com.pb.spectrum.platform.server.config.api.resource.ProductResourceConfiguration;
import com.pb.spectrum.platform.server.config.api.resource.ProductResourceConfigurationException;
import com.pb.spectrum.platform.server.config.api.resource.ProductResourceConfigurationProvider;
import com.pb.spectrum.platform.server.config.api.resource.ProductResourceDescriptor;
import com.pb.spectrum.platform.server.config.core.resource.impl.ProductResourceInstance;
import com.pb.spectrum.platform.server.config.core.resource.impl.ProductResourceModule;

import java.util.Collection;

public interface ProductResourceConfigurationManager extends
        ProductResourceConfigurationProvider
{
    /**
     * Takes the same product, module and name triple that delete and setMemory use, and declares
     * no checked exception.
     */
    boolean isProductResourceConfigurationExist( String product, String module, String resourceName );

    /**
     * Takes a whole ProductResourceModule entity, whereas
     * ProductResourceConfigurationStore.register takes the module's settings as separate values.
     */
    void register( ProductResourceModule module );

    void create( ProductResourceConfiguration newConfig )
            throws ProductResourceConfigurationException;

    void update( ProductResourceConfiguration updated )
            throws ProductResourceConfigurationException;

    void delete( String product, String module, String name )
            throws ProductResourceConfigurationException;

    /**
     * Both memory bounds are boxed Integers, so a caller can pass null for either of them.
     */
    void setMemory( String product, String module, String name, Integer minimumMemory, Integer maximumMemory )
            throws ProductResourceConfigurationException;

    ProductResourceModule getModule( String product, String module )
            throws ProductResourceConfigurationException;

    Collection<ProductResourceModule> listProductResourceModules();

    /**
     * Returns persistence entities from the impl package, while listProductResourceConfigurations
     * returns the API configuration type.
     */
    Collection<ProductResourceInstance> listProductResourceInstances() throws ProductResourceConfigurationException;

    Collection<ProductResourceConfiguration> listProductResourceConfigurations() throws ProductResourceConfigurationException;

    Collection<ProductResourceDescriptor> listProductResourceDescriptors( String productName, String moduleName ) throws ProductResourceConfigurationException;

    Collection<ExpirationInfo> getExpirationInfos() throws ProductResourceConfigurationException;
}
