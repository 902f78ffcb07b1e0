/*
 * Maps the manager interface onto a ProductResourceConfigurationStore: reads turn stored
 * ProductResourceInstance entities into ProductResourceConfiguration values through
 * toConfiguration, and writes copy the editable settings back onto an instance through copy. A
 * module must be registered before configurations can be created under it, because create looks
 * the module up with getModule and fails on an unknown one before it checks for a duplicate.
 * Update, delete and setMemory all go through find, so a missing configuration raises
 * ProductResourceConfigurationException before the store is asked to change anything. The store
 * and the event publisher are injected by setters and must be set first; delete is the only method
 * that uses the publisher.
 */
package com.pb.spectrum.platform.server.config.core.resource.impl;

import com.g1.dcg.component.ExpirationInfo;
import com.pb.spectrum.platform.server.common.eventing.ProductEventRuntimePublisher;
import com.pb.spectrum.platform.server.config.api.resource.ProductResourceConfiguration;
import com.pb.spectrum.platform.server.config.api.resource.ProductResourceConfigurationException;
import com.pb.spectrum.platform.server.config.api.resource.ProductResourceDescriptor;
import com.pb.spectrum.platform.server.config.api.resource.ProductResourceIdentifier;
import com.pb.spectrum.platform.server.config.core.resource.ProductResourceConfigurationManager;
import com.pb.spectrum.platform.server.config.core.resource.ProductResourceRemovedEvent;

import java.util.Collection;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Keeps product resource configurations as ProductResourceInstance entities in a store, each under
 * the module it belongs to, and publishes a ProductResourceRemovedEvent for each one deleted.
 */
public class ProductResourceConfigurationManagerImpl
implements ProductResourceConfigurationManager
{
    /**
     * Set through setStore; every method other than the two setters reads it.
     */
    private ProductResourceConfigurationStore store;
    /**
     * Only delete publishes through it.
     */
    private ProductEventRuntimePublisher eventPublisher;

    public void setStore( ProductResourceConfigurationStore store )
    {
        this.store = store;
    }

    public void setEventPublisher( ProductEventRuntimePublisher eventPublisher )
    {
        this.eventPublisher = eventPublisher;
    }

    @Override
    public ProductResourceConfiguration get( ProductResourceIdentifier id )
    {
        // The store returns null for an unknown identifier, and that null is passed on rather than
        // raised as an error.
        ProductResourceInstance instance = store.get( id.getProduct(), id.getModule(), id.getName() );
        return instance != null ? toConfiguration( instance ) : null;
    }

    @Override
    public boolean isProductResourceConfigurationExist( String product, String module, String resourceName )
    {
        // Uses the same lookup as get, so it is true exactly when get would return a
        // configuration.
        return store.get( product, module, resourceName ) != null;
    }

    @Override
    public void register( ProductResourceModule module )
    {
        ProductResourceProduct product = module.getProduct();
        try
        {
            // Passes the product's name and label together with every module setting to the store
            // in a single call.
            store.register( product.getName(), product.getLabel(), module.getName(), module.getLabel(), module.isSingleton(),
                            module.getMaxActive(), module.getMinimumMemory(), module.getMaximumMemory(), module.getVmargs(),
                            module.getJavaProperties(), module.getEnvironmentVariables(), module.getReplyTimeout() );
        }
        catch( ProductResourceConfigurationException e )
        {
            // The store's checked exception is wrapped, so callers of register get an
            // IllegalStateException whose cause is the original.
            throw new IllegalStateException( e );
        }
    }

    /**
     * Creates the configuration under its registered module; the module's reply timeout applies.
     */
    @Override
    public void create( ProductResourceConfiguration newConfig )
            throws ProductResourceConfigurationException
    {
        // Runs first, so an unknown module fails with "Unknown product resource module" even when
        // the name would also be a duplicate.
        ProductResourceModule module = getModule( newConfig.getProduct(), newConfig.getModule() );
        // Creating the same product, module and name twice fails here, and the message joins the
        // three parts with colons.
        if( store.exists( newConfig.getProduct(), newConfig.getModule(), newConfig.getName() ) )
        {
            throw new ProductResourceConfigurationException( "Product resource configuration exists: " + newConfig.getProduct() + ":"
                                                             + newConfig.getModule() + ":" + newConfig.getName() );
        }
        // Only the name, the module's reply timeout and the module come from outside newConfig;
        // the other arguments are zeros and nulls until copy sets the editable fields next. The
        // reply timeout is not among them, so it stays the module's.
        ProductResourceInstance instance = new ProductResourceInstance( newConfig.getName(), 0, null, 0, 0, null, null, null,
                                                                        module.getReplyTimeout(), module );
        store.create( copy( newConfig, instance ) );
    }

    @Override
    public void update( ProductResourceConfiguration updated )
            throws ProductResourceConfigurationException
    {
        // Because find throws when nothing is stored, update never creates. The stored instance
        // keeps its name, module and reply timeout, and only the fields that copy sets change.
        store.update( copy( updated, find( updated.getProduct(), updated.getModule(), updated.getName() ) ) );
    }

    @Override
    public void delete( String product, String module, String name )
            throws ProductResourceConfigurationException
    {
        // Called only for its exception, so deleting something absent fails before the store is
        // touched and before any event is sent.
        find( product, module, name );
        store.delete( product, module, name );
        // Published only after the store delete returns, so a delete that throws publishes
        // nothing.
        eventPublisher.publish( new ProductResourceRemovedEvent( new ProductResourceIdentifier( product, module, name ) ) );
    }

    /**
     * A null bound takes the module's value again.
     */
    @Override
    public void setMemory( String product, String module, String name, Integer minimumMemory, Integer maximumMemory )
            throws ProductResourceConfigurationException
    {
        ProductResourceInstance instance = find( product, module, name );
        // A null bound falls back to the module. Example: with a module minimum of 512,
        // setMemory(p, m, n, null, 2048) stores a minimum of 512 and a maximum of 2048.
        instance.setMinimumMemory( minimumMemory != null ? minimumMemory : instance.getModule().getMinimumMemory() );
        instance.setMaximumMemory( maximumMemory != null ? maximumMemory : instance.getModule().getMaximumMemory() );
        // Both bounds are changed on the in-memory instance first; neither is persisted until this
        // update.
        store.update( instance );
    }

    /**
     * The registered module; an unknown one is refused.
     */
    @Override
    public ProductResourceModule getModule( String product, String module )
            throws ProductResourceConfigurationException
    {
        // The store gives null for an unknown product and module pair; it is turned into an
        // exception here, so callers never receive null.
        ProductResourceModule found = store.getModule( product, module );
        if( found == null )
        {
            throw new ProductResourceConfigurationException( "Unknown product resource module: " + product + ":" + module );
        }
        return found;
    }

    @Override
    public Collection<ProductResourceModule> listProductResourceModules()
    {
        return store.listModules();
    }

    @Override
    public Collection<ProductResourceInstance> listProductResourceInstances()
            throws ProductResourceConfigurationException
    {
        return store.listAll();
    }

    @Override
    public Collection<ProductResourceConfiguration> listProductResourceConfigurations()
            throws ProductResourceConfigurationException
    {
        // Converts each stored instance; an empty store gives an empty list.
        return store.listAll().stream().map( this::toConfiguration ).collect( Collectors.toList() );
    }

    @Override
    public Collection<ProductResourceConfiguration> listProductResourceConfigurations( String product, String module )
            throws ProductResourceConfigurationException
    {
        return store.list( product, module ).stream().map( this::toConfiguration ).collect( Collectors.toList() );
    }

    @Override
    public Collection<ProductResourceDescriptor> listProductResourceDescriptors( String productName, String moduleName )
            throws ProductResourceConfigurationException
    {
        // The product and module in each descriptor come from the arguments; only the name is read
        // from the instance.
        return store.list( productName, moduleName ).stream()
                    .map( r -> new ProductResourceDescriptor( new ProductResourceIdentifier( productName, moduleName, r.getName() ) ) )
                    .collect( Collectors.toList() );
    }

    @Override
    public Collection<ExpirationInfo> getExpirationInfos()
            throws ProductResourceConfigurationException
    {
        // Instances without expiration info are dropped, so the result can be shorter than
        // listAll, and it is empty when no instance has any.
        return store.listAll().stream().map( ProductResourceInstance::getExpirationInfo ).filter( Objects::nonNull )
                    .collect( Collectors.toList() );
    }

    /**
     * Shared by update, delete and setMemory. It is the store lookup, with a null result turned
     * into an exception that names product:module:name.
     */
    private ProductResourceInstance find( String product, String module, String name )
            throws ProductResourceConfigurationException
    {
        ProductResourceInstance instance = store.get( product, module, name );
        if( instance == null )
        {
            throw new ProductResourceConfigurationException( "Unable to find product resource configuration: " + product + ":"
                                                             + module + ":" + name );
        }
        return instance;
    }

    /**
     * Writes the editable settings onto the given instance and returns that same object, so the
     * result can be passed straight to the store. The name, module and reply timeout are left
     * untouched.
     */
    private static ProductResourceInstance copy( ProductResourceConfiguration from, ProductResourceInstance to )
    {
        to.setMaxActive( from.getMaxActive() );
        to.setProperties( from.getProperties() );
        to.setOverride( from.isOverride() );
        to.setMinimumMemory( from.getMinimumMemory() );
        to.setMaximumMemory( from.getMaximumMemory() );
        to.setVmargs( from.getVmargs() );
        to.setJavaProperties( from.getJavaProperties() );
        to.setEnvironmentVariables( from.getEnvironmentVariables() );
        return to;
    }

    /**
     * The read direction of copy; the product and module names are taken from the instance itself.
     */
    private ProductResourceConfiguration toConfiguration( ProductResourceInstance instance )
    {
        return new ProductResourceConfiguration( instance.getProductName(), instance.getModuleName(), instance.getName(),
                                                 instance.getMaxActive(), instance.getProperties(), instance.isOverride(),
                                                 instance.getMinimumMemory(), instance.getMaximumMemory(), instance.getVmargs(),
                                                 instance.getJavaProperties(), instance.getEnvironmentVariables() );
    }
}
