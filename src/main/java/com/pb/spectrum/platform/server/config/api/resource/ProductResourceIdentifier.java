/*
 * Serves as the key for product resources. equals and hashCode both compare product, module and
 * name, and allow nulls, so two identifiers built separately from the same three strings match as
 * map keys. The no-argument constructor and setters let it be filled in field by field.
 */
package com.pb.spectrum.platform.server.config.api.resource;

import java.io.Serializable;
import java.util.Objects;

/**
 * Addresses a product resource configuration by product, module and resource name.
 */
public class ProductResourceIdentifier
    implements Serializable
{
    private String product;
    private String module;
    private String name;

    public ProductResourceIdentifier( )
    {
    }

    public ProductResourceIdentifier( String product, String module, String name )
    {
        this.product = product;
        this.module = module;
        this.name = name;
    }

    public String getProduct()
    {
        return product;
    }

    /**
     * These setters change fields that hashCode uses, so an identifier changed after it was put
     * into a hash map or set is no longer found there.
     */
    public void setProduct( String product )
    {
        this.product = product;
    }

    public String getModule()
    {
        return module;
    }

    public void setModule( String module )
    {
        this.module = module;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    @Override
    public boolean equals( Object o )
    {
        if( !( o instanceof ProductResourceIdentifier ) )
        {
            return false;
        }
        ProductResourceIdentifier that = (ProductResourceIdentifier)o;
        return Objects.equals( product, that.product ) && Objects.equals( module, that.module ) && Objects.equals( name, that.name );
    }

    @Override
    public int hashCode()
    {
        return Objects.hash( product, module, name );
    }

    @Override
    public String toString()
    {
        // Joins the parts with colons: product "P", module "M" and name "N" give "P:M:N", and a
        // null part prints as "null".
        return product + ":" + module + ":" + name;
    }
}
