package com.g1.dcg.managers.resource;

import com.pb.spectrum.platform.server.config.api.resource.ProductResourceIdentifier;

import java.io.Serializable;
import java.util.Map;
import java.util.Properties;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB-mapped bean. It has no declared constructor, so the implicit public no-argument one serves
 * deserialization. A fresh instance has one allocation, notifications off, a warning period of 0
 * and useSystemDefault on.
 */
@XmlType(name = "ResourceExpirationConfiguration")
@XmlRootElement(name = "ResourceExpirationConfiguration")
public class ResourceExpirationConfiguration implements Serializable{

	 private ProductResourceIdentifier id;
	 private int maxActive = 1;
	 private Map<String, String> productResourceConfigurationProperties;
	 private boolean sendNotification = false;
	 private int warningPeriod = 0;
	 /**
	  * Starts true. It is not included in toString.
	  */
	 private boolean useSystemDefault=true;
	 
	 
	    /**
	     * Get the product resource id.
	     *
	     * @return
	     *      Product resource identifier.
	     */
	    public ProductResourceIdentifier getId(){
	        return id;
	    }

	    /**
	     * Set product resource id.
	     *
	     * @param id
	     *      Product resource identifier.
	     */
	    public void setId(ProductResourceIdentifier id){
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
	    public void setMaxActive(int maxActive){
	        this.maxActive = maxActive;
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
	        // This builds new Properties from the map. A null map gives an empty result, and a
	        // null value in the map throws NullPointerException, because Properties rejects null
	        // values. The method is XmlTransient, so the derived view is not written to XML.
	        Properties props = new Properties();
	        
	        if (productResourceConfigurationProperties != null)
	        {
	            for (String key : productResourceConfigurationProperties.keySet())
	            {
	                props.setProperty(key, productResourceConfigurationProperties.get(key));
	            }
	        }
	        
	        return props;
	    }

	    /**
	     * Get the product resource configuration properties.
	     *
	     * @return
	     *      Product resource configuration properties.
	     */
	    public Map<String, String> getProductResourceConfigurationProperties()
	    {
	        return productResourceConfigurationProperties;
	    }

	    /**
	     * Set the product resource configuration properties.
	     *
	     * @param productResourceConfigurationProperties
	     *      Product resource configuration properties.
	     */
	    public void setProductResourceConfigurationProperties(Map<String, String> productResourceConfigurationProperties){
	        this.productResourceConfigurationProperties =
	        		productResourceConfigurationProperties;
	    }

	    /**
		 * @return the sendNotification
		 */
		public boolean isSendNotification() {
			return sendNotification;
		}

		/**
		 * @param sendNotification the sendNotification to set
		 */
		public void setSendNotification(boolean sendNotification) {
			this.sendNotification = sendNotification;
		}

		/**
		 * @return the warningPeriod
		 */
		public int getWarningPeriod() {
			return warningPeriod;
		}

		/**
		 * @param warningPeriod the warningPeriod to set
		 */
		public void setWarningPeriod(int warningPeriod) {
			this.warningPeriod = warningPeriod;
		}

		 /* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			// The map is printed under the label "properties". useSystemDefault is not included.
			builder.append("ResourceExpirationConfiguration [id=").append(id).append(", maxActive=").append(maxActive).append(", properties=").append(productResourceConfigurationProperties)
					.append(", sendNotification=").append(sendNotification).append(", warningPeriod=").append(warningPeriod).append("]");
			return builder.toString();
		}

		public boolean isUseSystemDefault() {
			return useSystemDefault;
		}

		public void setUseSystemDefault(boolean useSystemDefault) {
			this.useSystemDefault = useSystemDefault;
		}
		 
		 
}
