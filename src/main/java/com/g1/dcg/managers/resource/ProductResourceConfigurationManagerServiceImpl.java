/*
 * Exposes product resource configurations as a SOAP web service, translating between the manager's
 * ProductResourceConfiguration objects and ProductResourceConfigurationWS transfer objects.
 * Listing calls ask the manager for the configurations of a product and module and map each one to
 * a new transfer object. Updates load the stored configuration by identifier, copy only the
 * max-active count from the request onto it, and pass it back to the manager. The manager must be
 * injected through its setter before any service method is called.
 */
package com.g1.dcg.managers.resource;

import com.g1.dcg.manager.Manager;
import com.pb.spectrum.platform.server.config.api.resource.ProductResourceConfiguration;
import com.pb.spectrum.platform.server.config.api.resource.ProductResourceConfigurationException;
import com.pb.spectrum.platform.server.config.core.resource.ProductResourceConfigurationManager;

import java.util.Collection;
import java.util.stream.Collectors;

import javax.jws.WebService;

/**
 * This class is used to list and update product dependent resource configurations. 
 *
 */
@Manager
@WebService(
        serviceName                      = "ProductResourceConfigurationManagerService",
        portName                         = "ProductResourceConfigurationManagerServicePortType",
        endpointInterface                = "com.g1.dcg.managers.resource.ProductResourceConfigurationManagerService")
public class ProductResourceConfigurationManagerServiceImpl implements ProductResourceConfigurationManagerService
{
    private ProductResourceConfigurationManager productResourceConfigurationManager;

    /**
     * Sets the {@link ProductResourceConfigurationManager} bean.
     * 
     * @param configManager
     *      The {@link ProductResourceConfigurationManager} bean
     */
    public void setProductResourceConfigurationManager(ProductResourceConfigurationManager configManager)
    {
        productResourceConfigurationManager = configManager;
    }

    @Override
    public void update(ProductResourceConfigurationWS configuration) throws ProductResourceConfigurationException
    {
        // Loading the stored object first means only maxActive changes; other request fields such
        // as memory sizes, properties or override are ignored, so a request with maxActive 4 and
        // minimumMemory 512 leaves the stored minimum memory as it was.
        ProductResourceConfiguration productResourceConfiguration =
                productResourceConfigurationManager.get(configuration.getId());

        if (productResourceConfiguration == null)
        {
            // An unknown identifier is rejected before anything is written.
            throw new ProductResourceConfigurationException(
                    "Unable to find product resource configuration: " + configuration.getId());
        }

        productResourceConfiguration.setMaxActive(configuration.getMaxActive());
        productResourceConfigurationManager.update(productResourceConfiguration);
    }

    @Override
    public Collection<ProductResourceConfigurationWS> getConfigurations(String product,
            String module) throws ProductResourceConfigurationException
    {
        // Each element is copied through the ProductResourceConfigurationWS constructor; an empty
        // manager result gives an empty list.
        return productResourceConfigurationManager.listProductResourceConfigurations(
                product, module).stream()
                .map(ProductResourceConfigurationWS::new)
                .collect(Collectors.toList());
    }

    @Override
    public Collection<ProductResourceConfigurationWS> getRemoteConfigurations(String serverId,
            String product, String module) throws ProductResourceConfigurationException
    {
        // The server id is ignored; the local configurations are returned.
        
        return productResourceConfigurationManager.listProductResourceConfigurations(
                product, module).stream()
        .map(ProductResourceConfigurationWS::new)
        .collect(Collectors.toList());
    }
}
