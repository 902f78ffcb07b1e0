package com.pb.spectrum.platform.server.config.api.resource;

/**
 * A product resource configuration or module is unknown, already present or cannot be stored.
 */
public class ProductResourceConfigurationException extends Exception
{
    public ProductResourceConfigurationException( String message )
    {
        super( message );
    }
}
