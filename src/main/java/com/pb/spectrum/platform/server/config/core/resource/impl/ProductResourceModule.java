/*
 * Persistence entity for one module, linked to its owning ProductResourceProduct by an incoming
 * "module" relationship. It holds the module's label, singleton flag, pool and memory limits, JVM
 * arguments, Java properties, environment variables and reply timeout. Every field except the id
 * is set once through the full constructor, and the no-argument constructor leaves them all at
 * their defaults. equals and hashCode work from one shared field list, so two modules with equal
 * settings whose products share a name are equal even when the product objects differ.
 */
package com.pb.spectrum.platform.server.config.core.resource.impl;

import com.pb.spectrum.api.persistence.Id;
import com.pb.spectrum.api.persistence.NodeEntity;
import com.pb.spectrum.api.persistence.Property;
import com.pb.spectrum.api.persistence.Relationship;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Persisted module of a product, with the settings its resources start from. The id has the form
 * product:module and is set by the store.
 */
@NodeEntity(name = "ProductResourceModule")
public class ProductResourceModule
    implements Serializable
{
    /**
     * The only field with a setter. It is null until assigned, so a module without an id never
     * equals the same settings with one.
     */
    @Id
    private String id;

    @Property
    private String name;

    @Property
    private String label;

    @Property
    private boolean singleton;

    @Property
    private int maxActive;

    @Property
    private int minimumMemory;

    @Property
    private int maximumMemory;

    @Property
    private String vmargs;

    @Property
    private Map<String, String> javaProperties;

    @Property
    private Map<String, String> environmentVariables;

    @Property
    private int replyTimeout;

    /**
     * May be null, and fields() allows for that case.
     */
    @Relationship(type="module", direction=Relationship.Direction.INCOMING)
    private ProductResourceProduct product;

    /**
     * Leaves references null, the flag false and the numbers zero.
     */
    public ProductResourceModule( )
    {
    }

    public ProductResourceModule( String name,
                                  String label,
                                  boolean singleton,
                                  int maxActive,
                                  int minimumMemory,
                                  int maximumMemory,
                                  String vmargs,
                                  Map<String, String> javaProperties,
                                  Map<String, String> environmentVariables,
                                  int replyTimeout,
                                  ProductResourceProduct product )
    {
        this.name = name;
        this.label = label;
        this.singleton = singleton;
        this.maxActive = maxActive;
        // Stored as given; ProductResourceConfigurationManagerImpl.setMemory falls back to these
        // two values when a bound is null.
        this.minimumMemory = minimumMemory;
        this.maximumMemory = maximumMemory;
        this.vmargs = vmargs;
        this.javaProperties = javaProperties;
        this.environmentVariables = environmentVariables;
        // ProductResourceConfigurationManagerImpl.create copies this value onto each new instance.
        this.replyTimeout = replyTimeout;
        this.product = product;
    }

    public String getId()
    {
        return id;
    }

    public void setId( String id )
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public String getLabel()
    {
        return label;
    }

    public boolean isSingleton()
    {
        return singleton;
    }

    public int getMaxActive()
    {
        return maxActive;
    }

    public int getMinimumMemory()
    {
        return minimumMemory;
    }

    public int getMaximumMemory()
    {
        return maximumMemory;
    }

    public String getVmargs()
    {
        return vmargs;
    }

    public Map<String, String> getJavaProperties()
    {
        return javaProperties;
    }

    public Map<String, String> getEnvironmentVariables()
    {
        return environmentVariables;
    }

    public int getReplyTimeout()
    {
        return replyTimeout;
    }

    public ProductResourceProduct getProduct()
    {
        return product;
    }

    /**
     * The fields equals and hashCode compare; the product counts by its name.
     */
    private List<Object> fields()
    {
        // Arrays.asList compares element by element and hashes the same way, which keeps equals
        // and hashCode consistent. The product counts only by name, so a change to its label does
        // not affect equality.
        return Arrays.asList( id, name, label, singleton, maxActive, minimumMemory, maximumMemory, vmargs, javaProperties,
                              environmentVariables, replyTimeout, product != null ? product.getName() : null );
    }

    @Override
    public boolean equals( Object o )
    {
        // The instanceof test also rejects null, so equals(null) is false.
        return o instanceof ProductResourceModule && fields().equals( ( (ProductResourceModule)o ).fields() );
    }

    @Override
    public int hashCode()
    {
        return fields().hashCode();
    }
}
