/*
 * Graph entity for one configured product resource. It holds the resource's name, maxActive,
 * minimum and maximum memory, vmargs, Java properties, environment variables, reply timeout and a
 * free-form properties map, plus deployment data: stage metadata, version info and expiration
 * info. It belongs to a ProductResourceModule through an incoming "resource" relationship. Its
 * product and module names are read through that module, and the stores use them to build its
 * composite id. The class is Serializable and compares by value.
 */
package com.pb.spectrum.platform.server.config.core.resource.impl;

import com.g1.dcg.component.ExpirationInfo;
import com.g1.dcg.component.VersionInfo;
import com.pb.spectrum.api.persistence.Id;
import com.pb.spectrum.api.persistence.NodeEntity;
import com.pb.spectrum.api.persistence.Property;
import com.pb.spectrum.api.persistence.Relationship;
import com.pb.spectrum.platform.server.common.deploy.car.stage.StageMetadata;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@NodeEntity(name = "ProductResourceInstance")
public class ProductResourceInstance
    implements Serializable
{
    /**
     * Composite "product:module:name" id, set by the store on create and update; neither
     * constructor sets it.
     */
    @Id
    private String id;

    @Property
    private String name;

    /**
     * Defaults to 1 when the no-arg constructor is used; the other constructor always overwrites
     * it.
     */
    @Property(name = "maxActive")
    private int maxActive = 1;

    /**
     * Free-form settings; LinkToDataProductResourceStoreDecorator scans every value in this map
     * for database ids to link.
     */
    @Property(name = "properties")
    private Map<String, String> properties;

    /**
     * Neither constructor sets this, so it starts out false.
     */
    @Property(name = "override")
    private boolean override;

    @Property(name = "minimumMemory")
    private int minimumMemory;

    @Property(name = "maximumMemory")
    private int maximumMemory;

    @Property(name = "vmargs")
    private String vmargs;

    @Property(name = "javaProperties")
    private Map<String, String> javaProperties;

    @Property(name = "environmentVariables")
    private Map<String, String> environmentVariables;

    @Property(name = "replyTimeout")
    private int replyTimeout;

    /**
     * Embedded stage metadata; it can be null, and getStageMetadatas hides that from callers.
     */
    @Relationship(type="stageMetadatas",
                  lifecycle=Relationship.Lifecycle.EMBEDDED)
    private Set<StageMetadata> stageMetadatas;

    @Property(name = "versionInfo")
    private VersionInfo versionInfo;

    @Property(name = "expirationInfo")
    private ExpirationInfo expirationInfo;

    /**
     * Owning module; the INCOMING direction means the "resource" edge runs from the module to this
     * instance.
     */
    @Relationship(type="resource", direction=Relationship.Direction.INCOMING)
    private ProductResourceModule module;

    /**
     * Leaves every field at its default, with maxActive 1 and all references null.
     */
    public ProductResourceInstance( )
    {
    }

    /**
     * Does not set id, override, stage metadata, version info or expiration info. The maps are
     * kept as the same references that were passed in.
     */
    public ProductResourceInstance( String name,
                                    int maxActive,
                                    Map<String, String> properties,
                                    int minimumMemory,
                                    int maximumMemory,
                                    String vmargs,
                                    Map<String, String> javaProperties,
                                    Map<String, String> environmentVariables,
                                    int replyTimeout,
                                    ProductResourceModule module )
    {
        this.name = name;
        this.maxActive = maxActive;
        this.properties = properties;
        this.minimumMemory = minimumMemory;
        this.maximumMemory = maximumMemory;
        this.vmargs = vmargs;
        this.javaProperties = javaProperties;
        this.environmentVariables = environmentVariables;
        this.replyTimeout = replyTimeout;
        this.module = module;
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

    public void setName( String name )
    {
        this.name = name;
    }

    public ProductResourceModule getModule()
    {
        return module;
    }

    public void setModule( ProductResourceModule module )
    {
        this.module = module;
    }

    public int getMaxActive()
    {
        return maxActive;
    }

    public void setMaxActive( int maxActive )
    {
        this.maxActive = maxActive;
    }

    public Map<String, String> getProperties()
    {
        return properties;
    }

    public void setProperties( Map<String, String> properties )
    {
        this.properties = properties;
    }

    public boolean isOverride()
    {
        return override;
    }

    public void setOverride( boolean override )
    {
        this.override = override;
    }

    public int getMinimumMemory()
    {
        return minimumMemory;
    }

    public void setMinimumMemory( int minimumMemory )
    {
        this.minimumMemory = minimumMemory;
    }

    public int getMaximumMemory()
    {
        return maximumMemory;
    }

    public void setMaximumMemory( int maximumMemory )
    {
        this.maximumMemory = maximumMemory;
    }

    public String getVmargs()
    {
        return vmargs;
    }

    public void setVmargs( String vmargs )
    {
        this.vmargs = vmargs;
    }

    public Map<String, String> getJavaProperties()
    {
        return javaProperties;
    }

    public void setJavaProperties( Map<String, String> javaProperties )
    {
        this.javaProperties = javaProperties;
    }

    public Map<String, String> getEnvironmentVariables()
    {
        return environmentVariables;
    }

    public void setEnvironmentVariables( Map<String, String> environmentVariables )
    {
        this.environmentVariables = environmentVariables;
    }

    public int getReplyTimeout()
    {
        return replyTimeout;
    }

    public void setReplyTimeout( int replyTimeout )
    {
        this.replyTimeout = replyTimeout;
    }

    /**
     * Returns null when no module is attached.
     */
    public String getModuleName()
    {
        return module != null ? module.getName() : null;
    }

    /**
     * Returns null when there is no module or the module has no product; ids built from it then
     * contain a "null" segment.
     */
    public String getProductName()
    {
        return module != null ? ( module.getProduct() != null ? module.getProduct().getName() : null ) : null;
    }

    public Set<StageMetadata> getStageMetadatas()
    {
        // Never returns null, so callers can iterate directly; the empty set it substitutes is not
        // stored in the field.
        return stageMetadatas != null ? stageMetadatas : Collections.emptySet();
    }

    public void setStageMetadatas( Set<StageMetadata> stageMetadatas )
    {
        this.stageMetadatas = stageMetadatas;
    }

    public VersionInfo getVersionInfo()
    {
        return versionInfo;
    }

    public void setVersionInfo( VersionInfo versionInfo )
    {
        this.versionInfo = versionInfo;
    }

    public ExpirationInfo getExpirationInfo()
    {
        return expirationInfo;
    }

    public void setExpirationInfo( ExpirationInfo expirationInfo )
    {
        this.expirationInfo = expirationInfo;
    }

    public boolean hasBeenUpdated()
    {
        // True once any deployment data is present: version info, expiration info, or at least one
        // stage metadata entry. A non-null but empty set counts as none.
        return versionInfo != null || expirationInfo != null || ( stageMetadatas != null && stageMetadatas.size() > 0 );
    }

    @Override
    public boolean equals(Object o )
    {
        if( this == o )
        {
            return true;
        }
        if( o == null || getClass() != o.getClass() )
        {
            return false;
        }
        ProductResourceInstance that = (ProductResourceInstance)o;
        // Compares id, name, every setting, all three maps, deployment data and module.
        // replyTimeout is not compared, so two instances that differ only in it are equal.
        return maxActive == that.maxActive && override == that.override &&
                       minimumMemory == that.minimumMemory && maximumMemory == that.maximumMemory && Objects
                                                                                                             .equals(
                                                                                                                     id,
                                                                                                                     that.id )
                       && Objects.equals( name, that.name ) && Objects.equals( properties, that.properties ) && Objects
                                                                                                                       .equals(
                                                                                                                               vmargs,
                                                                                                                               that.vmargs )
                       && Objects.equals( javaProperties, that.javaProperties ) && Objects.equals( environmentVariables,
                                                                                                   that.environmentVariables )
                       && Objects.equals( stageMetadatas, that.stageMetadatas ) && Objects.equals( versionInfo, that.versionInfo )
                       && Objects.equals( expirationInfo,
                                          that.expirationInfo ) && Objects.equals( module, that.module );
    }

    @Override
    public int hashCode()
    {
        // Hashes exactly the fields that equals compares, which keeps the two consistent.
        return Objects.hash( id, name, maxActive, properties, override, minimumMemory, maximumMemory, vmargs, javaProperties,
                             environmentVariables, stageMetadatas, versionInfo, expirationInfo, module );
    }

    @Override
    public String toString()
    {
        // Prints every field except replyTimeout, including the full contents of all maps; module
        // is rendered with its own toString.
        return "ProductResourceInstance{" + "id='" + id + '\'' + ", name='" + name + '\'' + ", maxActive=" + maxActive +
               ", properties=" + properties + ", override=" + override + ", minimumMemory=" + minimumMemory +
               ", maximumMemory=" + maximumMemory + ", vmargs='" + vmargs + '\'' + ", javaProperties=" + javaProperties +
               ", environmentVariables=" + environmentVariables + ", stageMetadatas=" + stageMetadatas +
               ", versionInfo=" + versionInfo + ", expirationInfo=" + expirationInfo + ", module=" + module +
               '}';
    }
}
