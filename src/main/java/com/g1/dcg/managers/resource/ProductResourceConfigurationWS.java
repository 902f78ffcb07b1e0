package com.g1.dcg.managers.resource;

import com.pb.spectrum.platform.server.config.api.resource.ProductResourceConfiguration;
import com.pb.spectrum.platform.server.config.api.resource.ProductResourceIdentifier;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB-mapped transfer form of ProductResourceConfiguration, using the same XML type and root
 * element name. Fields are plain bean properties, apart from the derived getAsProperties.
 */
@XmlType(name = "ProductResourceConfiguration")
@XmlRootElement(name = "ProductResourceConfiguration")
public class ProductResourceConfigurationWS implements Serializable
{
    private ProductResourceIdentifier id;
    /**
     * One allocation is the default only for instances made with the no-argument constructor. The
     * copying constructor overwrites it.
     */
    private int maxActive = 1;
    private Map<String, String> properties;
    private boolean override;
    private int minimumMemory;
    private int maximumMemory;
    private String vmargs;
    private Map<String, String> javaProperties;
    private Map<String, String> environmentVariables;

    /**
     * JAXB and other bean-style deserializers need this public no-argument constructor.
     */
    public ProductResourceConfigurationWS()
    {
    }

    public ProductResourceConfigurationWS(ProductResourceConfiguration configuration)
    {
        // The identifier is rebuilt from product, module and name, so it is a new instance and not
        // the source's own id object.
        id = new ProductResourceIdentifier(configuration.getProduct(), configuration.getModule(), configuration.getName());
        maxActive = configuration.getMaxActive();
        // The three maps are stored exactly as returned by the source configuration. This
        // constructor does not copy them.
        properties = configuration.getProperties();
        this.override = configuration.isOverride();
        minimumMemory = configuration.getMinimumMemory();
        maximumMemory = configuration.getMaximumMemory();
        vmargs = configuration.getVmargs();
        javaProperties = configuration.getJavaProperties();
        environmentVariables = configuration.getEnvironmentVariables();
    }

    /**
     * Get the product resource id.
     *
     * @return
     *      Product resource identifier.
     */
    public ProductResourceIdentifier getId()
    {
        return id;
    }

    /**
     * Set product resource id.
     *
     * @param id
     *      Product resource identifier.
     */
    public void setId(ProductResourceIdentifier id)
    {
        this.id = id;
    }

    /**
     * Get the maximum number of available concurrent resource allocations.
     *
     * @return
     *      Number of available allocations.
     */
    public int getMaxActive()
    {
        return maxActive;
    }

    /**
     * Set the maximum number of available concurrent resource allocations.
     *
     * @param maxActive
     *      Number of available allocations.
     */
    public void setMaxActive(int maxActive)
    {
        this.maxActive = maxActive;
    }

    /**
     * Get the product resource configuration properties.
     *
     * @return
     *      Product resource configuration properties.
     */
    public Map<String, String> getProperties()
    {
        return properties;
    }

    /**
     * Set the product resource configuration properties.
     *
     * @param properties
     *      Product resource configuration properties.
     */
    public void setProperties(Map<String, String> properties)
    {
        this.properties = properties;
    }

    /**
     * Do the local Product Resource Configuration properties override
     * the dataflow Product Resource Configuration properties?
     * 
     * @return
     *      True if local properties should used instead of remote properties.
     *      
     */
    public boolean isOverride()
    {
        return this.override;
    }
    
    /**
     * Sets if the local Product Resource Configuration properties should be
     * used instead of dataflow Product Resource Configuration properties.
     * 
     * @param override
     */
    public void setOverride(final boolean override)
    {
        this.override = override;
    }

    /**
     * Get the minimum memory for the JVM
     *
     * @return
     *      The minimum memory for the JVM
     */
    public int getMinimumMemory()
    {
        return minimumMemory;
    }
    
    /**
     * Sets the minimum memory for the JVM
     *
     * @param minimumMemory
     *      The minimum memory for the JVM
     */
    public void setMinimumMemory(int minimumMemory)
    {
        this.minimumMemory = minimumMemory;
    }
    
    /**
     * Get the maximum memory for the JVM
     *
     * @return
     *      The maximum memory for the JVM
     */
    public int getMaximumMemory()
    {
        return maximumMemory;
    }
    
    /**
     * Sets the maximum memory for the JVM
     *
     * @param maximumMemory
     *      The maximum memory for the JVM
     */
    public void setMaximumMemory(int maximumMemory)
    {
        this.maximumMemory = maximumMemory;
    }
    
    /**
     * Get the JVM args
     *
     * @return
     *      The JVM args
     */
    public String getVmargs()
    {
        return vmargs;
    }
    
    /**
     * Set the JVM args
     *
     * @param vmargs
     *      The JVM args
     */
    public void setVmargs(String vmargs)
    {
        this.vmargs = vmargs;
    }
    
    /**
     * Get the JVM properties
     *
     * @return
     *      The JVM properties
     */
    public Map<String, String> getJavaProperties()
    {
        return javaProperties;
    }
    
    /**
     * Set the JVM properties
     *
     * @param javaProperties
     *      The JVM properties
     */
    public void setJavaProperties(Map<String, String> javaProperties)
    {
        this.javaProperties = javaProperties;
    }
    
    /**
     * Get the environment variables
     *
     * @return
     *      The environment variables
     */
    public Map<String, String> getEnvironmentVariables()
    {
        return environmentVariables;
    }
    
    /**
     * Sets the environment variables
     *
     * @param environmentVariables
     *      The environment variables
     */
    public void setEnvironmentVariables(Map<String, String> environmentVariables)
    {
        this.environmentVariables = environmentVariables;
    }

    /**
     * Get the product resource configuration properties as Java
     * properties object.
     *
     * @return
     *      The java properties object.
     */
    @XmlTransient
    public Properties getAsProperties()
    {
        // The result is a new Properties object, so changing it does not affect the map. A null
        // map gives empty Properties. A null value in the map makes setProperty throw
        // NullPointerException, because Properties, like Hashtable, rejects null values. The
        // property is marked XmlTransient so it is not written as a separate XML element.
        Properties props = new Properties();

        if (properties != null)
        {
            for (String key : properties.keySet())
            {
                props.setProperty(key, properties.get(key));
            }
        }

        return props;
    }
    
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        // Comparing classes rather than using instanceof means an instance of a subclass never
        // equals an instance of this class.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        ProductResourceConfigurationWS that = (ProductResourceConfigurationWS) o;
        // The override flag is not compared, so two objects that differ only in override are
        // equal.
        return maxActive == that.maxActive &&
                minimumMemory == that.minimumMemory &&
                maximumMemory == that.maximumMemory &&
                Objects.equals(id, that.id) &&
                Objects.equals(properties, that.properties) &&
                Objects.equals(javaProperties, that.javaProperties) &&
                Objects.equals(environmentVariables, that.environmentVariables) &&
                Objects.equals(vmargs, that.vmargs);
    }

    @Override
    public int hashCode()
    {
        // This hashes exactly the fields compared in equals, so equal objects keep equal hash
        // codes. Add or remove fields in both methods together.
        return Objects.hash(id, maxActive, properties, minimumMemory, maximumMemory, javaProperties, environmentVariables, vmargs);
    }

    @Override
    public String toString()
    {
        // getAsProperties is called here, so a null value in properties makes toString throw too.
        // The override flag is not printed.
        return "ProductResourceConfiguration{" +
                "id=" + id +
                ", maxActive=" + maxActive +
                ", properties=" + properties +
                ", minimumMemory=" + minimumMemory +
                ", maximumMemory=" + maximumMemory +
                ", javaProperties=" + javaProperties +
                ", environmentVariables=" + environmentVariables +
                ", vmargs='" + vmargs + '\'' +
                ", asProperties=" + getAsProperties() +
                '}';
    }
}
