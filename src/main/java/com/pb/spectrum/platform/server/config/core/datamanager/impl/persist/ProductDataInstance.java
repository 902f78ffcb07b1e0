/*
 * Persisted graph node for one product data instance, keyed by id, carrying qualifier and vintage
 * as plain properties and linked to its component through an incoming relationship of type
 * database.
 */
package com.pb.spectrum.platform.server.config.core.datamanager.impl.persist;

import com.pb.spectrum.api.persistence.Id;
import com.pb.spectrum.api.persistence.NodeEntity;
import com.pb.spectrum.api.persistence.Property;
import com.pb.spectrum.api.persistence.Relationship;

import java.io.Serializable;

@NodeEntity(name = "ProductDataInstance")
public class ProductDataInstance implements Serializable
{
	@Id private String id;
	@Property private String qualifier;
	@Property private String vintage;
	/**
	 * The link to the component is stored under the relationship type database, not under the
	 * field's name.
	 */
	@Relationship(type = "database", direction = Relationship.Direction.INCOMING) private ProductDataComponent component;


	/**
	 * Leaves every field null; the four-argument constructor sets all four through the setters.
	 */
	public ProductDataInstance()
	{
	}


	public ProductDataInstance(String id, String qualifier, String vintage, ProductDataComponent component)
	{
		setId(id);
		setQualifier(qualifier);
		setVintage(vintage);
		setComponent(component);
	}


	public String getId()
	{
		return id;
	}


	public void setId(
			String id)
	{
		this.id = id;
	}


	public String getQualifier()
	{
		return qualifier;
	}


	public void setQualifier(
			String qualifier)
	{
		this.qualifier = qualifier;
	}


	public String getVintage()
	{
		return vintage;
	}


	public void setVintage(String vintage)
	{
		this.vintage = vintage;
	}


	public ProductDataComponent getComponent()
	{
		return component;
	}


	public void setComponent(ProductDataComponent component)
	{
		this.component = component;
	}
}
