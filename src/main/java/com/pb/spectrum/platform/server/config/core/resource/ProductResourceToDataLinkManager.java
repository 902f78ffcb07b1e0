/*
 * Looks up the product resource instances that are linked to a database, given that database's id.
 */
package com.pb.spectrum.platform.server.config.core.resource;

import com.pb.spectrum.platform.server.config.core.resource.impl.ProductResourceInstance;

import java.util.Collection;

public interface ProductResourceToDataLinkManager
{
    Collection<ProductResourceInstance> getLinkedResources( String toDatabaseId );
}
