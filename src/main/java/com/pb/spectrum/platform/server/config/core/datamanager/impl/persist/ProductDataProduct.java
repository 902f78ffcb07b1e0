/*
 * Names a product as a persisted, serializable node whose only field, the name, is its id; it can
 * be built empty or from a name.
 */
package com.pb.spectrum.platform.server.config.core.datamanager.impl.persist;

import com.pb.spectrum.api.persistence.Id;
import com.pb.spectrum.api.persistence.NodeEntity;

import java.io.Serializable;

/**
 * The product owning product data components; the name is the id.
 */
@NodeEntity(name = "ProductDataProduct")
public class ProductDataProduct implements Serializable
{
	@Id private String name;


	public ProductDataProduct()
	{
	}


	public ProductDataProduct(String name)
	{
		setName(name);
	}


	public String getName()
	{
		return name;
	}


	public void setName(String name)
	{
		this.name = name;
	}
}
