/*
 * Persisted graph node for a component, keyed by its name and linked to its owning product through
 * an incoming relationship of type component.
 */
package com.pb.spectrum.platform.server.config.core.datamanager.impl.persist;

import com.pb.spectrum.api.persistence.Id;
import com.pb.spectrum.api.persistence.NodeEntity;
import com.pb.spectrum.api.persistence.Relationship;

import java.io.Serializable;

@NodeEntity(name = "ProductDataComponent")
public class ProductDataComponent implements Serializable
{
	@Id private String name;
	@Relationship(type = "component", direction = Relationship.Direction.INCOMING) private ProductDataProduct product;


	/**
	 * Leaves name and product null; the two-argument constructor fills both through the setters.
	 */
	public ProductDataComponent()
	{
	}


	public ProductDataComponent(String name, ProductDataProduct product)
	{
		setName(name);
		setProduct(product);
	}


	public String getName()
	{
		return name;
	}


	public void setName(String name)
	{
		this.name = name;
	}


	public ProductDataProduct getProduct()
	{
		return product;
	}


	public void setProduct(ProductDataProduct product)
	{
		this.product = product;
	}
}
