/*
 * Wraps another ProductResourceConfigurationStore and keeps graph relationships of type "USES_DB"
 * from each resource instance to the product databases that its property values reference. Reads
 * and registration pass straight to the delegate. create, update and delete also maintain these
 * links, and getLinkedResources follows them backwards from a database id. Both setters must be
 * called before use. Links are keyed by configuration.getId(), which
 * EntityManagerProductResourceConfigurationStore assigns during its create and update, so the
 * delegate runs before linking. On delete, the links are removed before the delegate deletes the
 * instance.
 */
package com.pb.spectrum.platform.server.config.core.resource.impl;

import com.pb.spectrum.api.persistence.RelationshipManager;
import com.pb.spectrum.api.persistence.ResultSet;
import com.pb.spectrum.api.persistence.graph.Direction;
import com.pb.spectrum.platform.server.common.datamanager.ProductDataMetadata;
import com.pb.spectrum.platform.server.config.api.resource.ProductResourceConfigurationException;
import com.pb.spectrum.platform.server.config.core.datamanager.impl.persist.ProductDataInstance;
import com.pb.spectrum.platform.server.config.core.resource.ProductResourceToDataLinkManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

public class LinkToDataProductResourceStoreDecorator
implements ProductResourceConfigurationStore, ProductResourceToDataLinkManager
{
    /**
     * Used by linking, unlinking and the reverse lookup alike; all three must agree on this value
     * for the links they write to be found.
     */
    private final static String RELATIONSHIP_TYPE = "USES_DB";

    private ProductResourceConfigurationStore delegate;
    private RelationshipManager relationshipManager;

    public void setDelegate( ProductResourceConfigurationStore delegate )
    {
        this.delegate = delegate;
    }

    public void setRelationshipManager( RelationshipManager relationshipManager )
    {
        this.relationshipManager = relationshipManager;
    }

    @Override
    @Transactional
    public void create( ProductResourceInstance configuration )
            throws ProductResourceConfigurationException
    {
        // The delegate runs first so that the instance has its id before any relationship is
        // created from it.
        delegate.create( configuration );
        linkToDatabases( configuration );
    }

    @Override
    @Transactional
    public void update( ProductResourceInstance configuration )
            throws ProductResourceConfigurationException
    {
        delegate.update( configuration );
        // All old links are dropped and rebuilt from the current properties, so removing a
        // database reference from a property value also removes its link.
        unlinkFromDatabases( configuration.getId() );
        linkToDatabases( configuration );
    }

    @Override
    @Transactional
    public void delete( String product,
                        String module,
                        String name )
            throws ProductResourceConfigurationException
    {
        // The id is computed and the links removed while the instance still exists; the delegate
        // deletes it afterwards.
        unlinkFromDatabases( delegate.getResourceId( product, module, name ) );
        delegate.delete( product, module, name );
    }

    @Override
    public ProductResourceInstance get( String product,
                                        String module,
                                        String name )
    {
        return delegate.get( product, module, name );
    }

    @Override
    public boolean exists( String product,
                           String module,
                           String name )
            throws ProductResourceConfigurationException
    {
        return delegate.exists( product, module, name );
    }

    @Override
    public ProductResourceModule getModule( String productName,
                                            String moduleName )
            throws ProductResourceConfigurationException
    {
        return delegate.getModule( productName, moduleName );
    }

    @Override
    public Collection<ProductResourceInstance> list( String product,
                                                     String module )
            throws ProductResourceConfigurationException
    {
        return delegate.list( product, module );
    }

    @Override
    public Collection<ProductResourceInstance> listAll()
            throws ProductResourceConfigurationException
    {
        return delegate.listAll();
    }

    @Override
    public Collection<ProductResourceModule> listModules()
    {
        return delegate.listModules();
    }

    @Override
    public void register( String productName,
                          String productLabel,
                          String moduleName,
                          String moduleLabel,
                          boolean singleton,
                          int maxActive,
                          int minimumMemory,
                          int maximumMemory,
                          String vmargs,
                          Map<String, String> javaProperties,
                          Map<String, String> environmentVariables,
                          int replyTimeout )
            throws ProductResourceConfigurationException
    {
        delegate.register( productName, productLabel, moduleName, moduleLabel, singleton, maxActive, minimumMemory, maximumMemory,
                           vmargs,javaProperties,environmentVariables,replyTimeout );
    }

    @Override
    public String getResourceId( String product,
                                 String module,
                                 String name )
    {
        return delegate.getResourceId( product, module, name );
    }

    @Override
    public Collection<ProductResourceInstance> getLinkedResources( String toDatabaseId )
    {
        // Follows USES_DB edges arriving at the ProductDataInstance with the given id and returns
        // the resource instances at their other end.
        ResultSet<ProductResourceInstance> results = relationshipManager.findRelated(
                ProductDataInstance.class, toDatabaseId, RELATIONSHIP_TYPE,
                ProductResourceInstance.class, Direction.INCOMING );
        return results.asList();
    }

    private void linkToDatabases( ProductResourceInstance configuration )
    {
        // A null result means the instance has no properties map, so nothing is linked; an empty
        // list likewise creates no links.
        List<String> referencedDbs = findReferencedDbs( configuration );

        if( referencedDbs != null )
        {
            // relate is called once for each id found, including an id that occurs in several
            // property values.
            referencedDbs.forEach( db ->
                {
                    relationshipManager.relate( ProductResourceInstance.class, configuration.getId(), RELATIONSHIP_TYPE,
                                                ProductDataInstance.class, db );
                }
            );
        }
    }

    private void unlinkFromDatabases( String resourceId )
    {
        // Passes no target, so every USES_DB relationship of this resource is removed, whichever
        // database it points to.
        relationshipManager.unrelate( ProductResourceInstance.class, resourceId, RELATIONSHIP_TYPE );
    }

    private List<String> findReferencedDbs( ProductResourceInstance resource )
    {
        if( resource.getProperties() == null )
        {
            return null;
        }
        List<String> ids = new ArrayList<>();
        // Every property value is scanned, whatever its key, and all ids returned for each value
        // are collected into one list.
        for( String value : resource.getProperties().values() )
        {
            ids.addAll( ProductDataMetadata.parseIdFromStringWithDirectory( value ) );
        }

        return ids;
    }

}
