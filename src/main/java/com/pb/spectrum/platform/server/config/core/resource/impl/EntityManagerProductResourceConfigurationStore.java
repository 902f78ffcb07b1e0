/*
 * Persists product resource configurations through the platform EntityManager. Instances are keyed
 * by the composite string "product:module:name" and modules by "product:module". Every lookup,
 * create, update and delete rebuilds that key from its parts, so an instance's id follows the
 * names of its module and product. register upserts the product and then persists a module built
 * from the given settings and tied to that product. Listing by product and module loads every
 * instance and filters in memory.
 */
package com.pb.spectrum.platform.server.config.core.resource.impl;

import com.pb.spectrum.api.persistence.EntityManager;
import com.pb.spectrum.api.persistence.Query;
import com.pb.spectrum.api.persistence.query.Select;
import com.pb.spectrum.platform.server.common.deploy.car.stage.StageMetadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.transaction.annotation.Transactional;

public class EntityManagerProductResourceConfigurationStore
implements ProductResourceConfigurationStore
{
    private EntityManager entityManager;

    public void setEntityManager( EntityManager entityManager )
    {
        this.entityManager = entityManager;
    }

    /**
     * Must run after setEntityManager, because it dereferences entityManager to register the four
     * entity classes the other methods work with.
     */
    public void start()
    {
        entityManager.registerEntity( StageMetadata.class );
        entityManager.registerEntity( ProductResourceProduct.class );
        entityManager.registerEntity( ProductResourceModule.class );
        entityManager.registerEntity( ProductResourceInstance.class );
    }

    @Override
    public ProductResourceInstance get( String product,
                                        String module,
                                        String name )
    {
        // Finds by composite id; for example, product "p", module "m" and name "r" look up
        // "p:m:r".
        return entityManager.find( ProductResourceInstance.class,
                                                                     getResourceId( product,
                                                                                    module,
                                                                                    name ) );
    }

    @Override
    public boolean exists( String product,
                           String module,
                           String name )
    {
        // A resource counts as existing exactly when get returns a non-null entity for the
        // composite id.
        return get( product,
                    module,
                    name ) != null;
    }

    @Override
    @Transactional
    public void create( ProductResourceInstance configuration )
    {
        // The id comes from the instance's module and product names, so the module and its product
        // should be attached first; with no module, string concatenation yields "null:null:name".
        configuration.setId( getResourceId( configuration ) );
        entityManager.persist( configuration );
    }

    @Override
    @Transactional
    public void update( ProductResourceInstance configuration )
    {
        // Works the same way as create: the id is recomputed from the current names, so changing a
        // name or the module produces a different id, and this method does not touch any record
        // under the old id.
        configuration.setId( getResourceId( configuration ) );
        entityManager.persist( configuration );
    }

    @Override
    public Collection<ProductResourceInstance> listAll()
    {
        Select select = entityManager.createStatementBuilder().select( ProductResourceInstance.class );
        // try-with-resources closes the query, and the results are copied into an ArrayList before
        // that happens.
        try( Query<ProductResourceInstance> query = entityManager.createQuery( select ); )
        {
            return new ArrayList<>( query.execute().asList() );
        }
    }

    @Override
    public Collection<ProductResourceModule> listModules()
    {
        Select select = entityManager.createStatementBuilder().select( ProductResourceModule.class );
        try( Query<ProductResourceModule> query = entityManager.createQuery( select ); )
        {
            return new ArrayList<>( query.execute().asList() );
        }
    }

    @Override
    public Collection<ProductResourceInstance> list( String product,
                                                     String module )
    {
        // Loads every instance and keeps those whose product and module names equal the arguments,
        // so the cost grows with the total number of instances, not the size of the module.
        return listAll().stream().filter( r -> r.getProductName().equals( product ) && r.getModuleName().equals( module ) )
                        .collect( Collectors.toList() );
    }

    @Override
    @Transactional
    public void delete( String product,
                        String module,
                        String name )
    {
        // Removes by the composite id computed from the three parts, without loading the entity
        // first.
        entityManager.remove( ProductResourceInstance.class,
                              getResourceId( product,
                                             module,
                                             name ) );
    }

    @Override
    @Transactional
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
    {
        // Products are keyed by their plain name; an existing product keeps its identity, gets
        // only its label replaced, and is persisted again.
        ProductResourceProduct product = entityManager.find( ProductResourceProduct.class,
                                                                                     productName );
        if( product == null )
        {
            // The entity returned by persist is kept and becomes the product the new module refers
            // to.
            product = entityManager.persist( new ProductResourceProduct( productName,
                                                                                                 productLabel ) );
        }
        else
        {
            product.setLabel( productLabel );
            product = entityManager.persist( product );
        }

        // A new module object is built on every call; the same product and module names give it
        // the same id each time, so a repeated registration is persisted under the existing module
        // id with the new settings.
        ProductResourceModule module = new ProductResourceModule( moduleName,
                                                                  moduleLabel,
                                                                  singleton,
                                                                  maxActive,
                                                                  minimumMemory,
                                                                  maximumMemory,
                                                                  vmargs,
                                                                  javaProperties,
                                                                  environmentVariables,
                                                                  replyTimeout,
                                                                  product );

        module.setId( getModuleId( productName, moduleName ) );
        entityManager.persist( module );
    }

    @Override
    public ProductResourceModule getModule( String productName,
                                            String moduleName )
    {
        return entityManager.find( ProductResourceModule.class,
                                                                  getModuleId( productName, moduleName ) );
    }

    @Override
    public String getResourceId( String product,
                                 String module,
                                 String name )
    {
        // For example, "acme", "geo" and "main" give "acme:geo:main". The separator is not
        // escaped, so ("a:b","c","d") and ("a","b:c","d") both give "a:b:c:d".
        return product + ":" + module + ":" + name;
    }

    private String getResourceId( ProductResourceInstance instance )
    {
        return getResourceId( instance.getProductName(), instance.getModuleName(), instance.getName() );
    }

    private String getModuleId( String product, String module )
    {
        // Two-part id, for example "acme:geo", which is also the prefix of the ids of that
        // module's instances.
        return product + ":" + module ;
    }
}
