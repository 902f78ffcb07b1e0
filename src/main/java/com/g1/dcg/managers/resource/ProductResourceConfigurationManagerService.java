package com.g1.dcg.managers.resource;

import com.pb.spectrum.platform.server.config.api.resource.ProductResourceConfigurationException;

import java.util.Collection;

import javax.jws.WebParam;
import javax.jws.WebService;

/**
 * Interface to access and modify Product Resource configuration objects.
 *
 */
@WebService
public interface ProductResourceConfigurationManagerService 
{
    /**
     * Updates the given product resource configuration.
     * 
     * @param configuration
     *      Product resource configuration object.
     *      
     * @throws ProductResourceConfigurationException
     */
    void update(
            @WebParam(name = "configuration")
            ProductResourceConfigurationWS configuration)
    throws ProductResourceConfigurationException;

    /**
     * Gets all the product resource configurations for the given product and
     * module.
     * 
     * @param product
     *      Product name.
     * 
     * @param module
     *      Product module.
     * 
     * @return All the product resource configurations for the product and module combination.
     * @throws ProductResourceConfigurationException
     */
    Collection<ProductResourceConfigurationWS> getConfigurations(
            @WebParam(name = "product")
            String product,
            @WebParam(name = "module")
            String module)
    throws ProductResourceConfigurationException;
    
    /**
     * Gets the product resource configurations for the given server, product
     * and module. 
     * 
     * @param serverId
     *      Server identifier.
     * 
     * @param product
     *      Product name.
     * 
     * @param module
     *      Product module.
     * 
     * @return
     *      The product resource configurations for the server, product and 
     *      module combination.
     *      
     * @throws ProductResourceConfigurationException
     */
    Collection<ProductResourceConfigurationWS> getRemoteConfigurations(
            @WebParam(name = "serverId")
            String serverId,
            @WebParam(name = "product")
            String product, 
            @WebParam(name = "module")
            String module)
    throws ProductResourceConfigurationException;
}
