/*
 * Event carrying the identifier of a product resource that has been removed; the identifier is its
 * only state.
 */
package com.pb.spectrum.platform.server.config.core.resource;

import com.pb.spectrum.platform.server.common.eventing.Event;
import com.pb.spectrum.platform.server.config.api.resource.ProductResourceIdentifier;

public class ProductResourceRemovedEvent
        extends Event
{
    private ProductResourceIdentifier productResourceIdentifier;

    public ProductResourceRemovedEvent( ProductResourceIdentifier productResourceIdentifier )
    {
        // Passes false to the Event constructor; what that flag controls is defined in Event.
        super( false );
        this.productResourceIdentifier = productResourceIdentifier;
    }

    public ProductResourceIdentifier getProductResourceIdentifier()
    {
        return productResourceIdentifier;
    }
}
