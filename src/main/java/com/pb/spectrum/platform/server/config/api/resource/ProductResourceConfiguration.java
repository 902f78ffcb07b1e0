/*
 * Holds the settings of one product resource as a value object. Every field is fixed when it is
 * built except maxActive, which setMaxActive can change later. The three maps are stored as passed
 * in and the getters return those same maps, so a change made through a getter's map also changes
 * this configuration.
 */
package com.pb.spectrum.platform.server.config.api.resource;

import java.util.Map;

/**
 * The settings of one product resource, addressed by product, module and name: how many may be
 * active at once, its properties and, for one run in a process of its own, the memory, VM arguments,
 * Java properties and environment of that process.
 */
public class ProductResourceConfiguration
{
    private final String product;
    private final String module;
    private final String name;
    /**
     * The only field that is not final, so the limit on active resources can change after the
     * configuration is built.
     */
    private int maxActive;
    private final Map<String, String> properties;
    private final boolean override;
    private final int minimumMemory;
    private final int maximumMemory;
    private final String vmargs;
    private final Map<String, String> javaProperties;
    private final Map<String, String> environmentVariables;

    /**
     * Stores every argument as given with no checks; a null string or map is kept and later
     * returned as null.
     */
    public ProductResourceConfiguration( String product, String module, String name, int maxActive,
                                         Map<String, String> properties, boolean override, int minimumMemory,
                                         int maximumMemory, String vmargs, Map<String, String> javaProperties,
                                         Map<String, String> environmentVariables )
    {
        this.product = product;
        this.module = module;
        this.name = name;
        this.maxActive = maxActive;
        this.properties = properties;
        this.override = override;
        this.minimumMemory = minimumMemory;
        this.maximumMemory = maximumMemory;
        this.vmargs = vmargs;
        this.javaProperties = javaProperties;
        this.environmentVariables = environmentVariables;
    }

    public String getProduct()
    {
        return product;
    }

    public String getModule()
    {
        return module;
    }

    public String getName()
    {
        return name;
    }

    public int getMaxActive()
    {
        return maxActive;
    }

    /**
     * Changes the limit in place, so every holder of this object sees the new value.
     */
    public void setMaxActive( int maxActive )
    {
        this.maxActive = maxActive;
    }

    public Map<String, String> getProperties()
    {
        return properties;
    }

    public boolean isOverride()
    {
        return override;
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

    /**
     * Returned as is, not a copy, like the other two maps.
     */
    public Map<String, String> getEnvironmentVariables()
    {
        return environmentVariables;
    }
}
