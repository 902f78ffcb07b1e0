/*
 * Stores product data metadata as a three-level graph of products, components and instances
 * through the injected entity manager. createProductData reuses an existing component or product
 * by name and creates only the missing levels. deleteProductData removes an instance, then prunes
 * its component and product once nothing references them. The list methods build Select statements
 * and run them through typed query helpers that return the whole result as a list.
 * setEntityManager has to run before initialize or any other method, since each one dereferences
 * the field.
 */
package com.pb.spectrum.platform.server.config.core.datamanager.impl;

import com.pb.spectrum.api.persistence.EntityManager;
import com.pb.spectrum.api.persistence.Query;
import com.pb.spectrum.api.persistence.query.Select;
import com.pb.spectrum.api.persistence.query.StatementBuilder;
import com.pb.spectrum.platform.server.common.datamanager.ProductDataMetadata;
import com.pb.spectrum.platform.server.config.core.datamanager.impl.persist.ProductDataComponent;
import com.pb.spectrum.platform.server.config.core.datamanager.impl.persist.ProductDataInstance;
import com.pb.spectrum.platform.server.config.core.datamanager.impl.persist.ProductDataProduct;

import java.io.IOException;
import java.util.Collection;

import org.springframework.transaction.annotation.Transactional;

public class ProductDataPersister
{
	private EntityManager entityManager;

	public void setEntityManager(EntityManager entityManager)
	{
		this.entityManager = entityManager;
	}


	public void initialize() throws IOException
	{
		entityManager.registerEntity(ProductDataProduct.class);
		entityManager.registerEntity(ProductDataComponent.class);
		entityManager.registerEntity(ProductDataInstance.class);
	}


	@Transactional
	public void createProductData(ProductDataMetadata metadata)
	{
		// An existing component is reused as it is, so in that case the product named in the
		// metadata is never looked up and the component keeps the product it already has.
		ProductDataComponent component = findComponent(metadata.getComponent());

		if (component == null)
		{
			ProductDataProduct product = findProduct(metadata.getProduct());

			// A null result from find counts as a missing product, which is then created so the
			// new component has a product to point at.
			if (product == null)
			{
				product = new ProductDataProduct(metadata.getProduct());
				persistProduct(product);
			}

			component = new ProductDataComponent(metadata.getComponent(), product);
			persistComponent(component);
		}

		// Each call adds a new instance keyed by the metadata id and attached to the found or
		// newly created component.
		ProductDataInstance instance = new ProductDataInstance(metadata.getId(), metadata.getQualifier(), metadata.getVintage(), component);
		persistInstance(instance);
	}


	@Transactional
	public void deleteProductData(ProductDataMetadata metadata)
	{
		// The instance is removed before the checks below so the queries no longer count it. For
		// example, with component C holding i1 and i2, deleting i1 leaves i2 and keeps C; deleting
		// i2 then removes C, and removes product P too if C was its last component.
		entityManager.remove(ProductDataInstance.class, metadata.getId());

		if (isLastInstance(metadata.getComponent()))
		{
			entityManager.remove(ProductDataComponent.class, metadata.getComponent());

			if (isLastComponent(metadata.getProduct()))
			{
				entityManager.remove(ProductDataProduct.class, metadata.getProduct());
			}
		}
	}


	@Transactional
	public Collection<ProductDataInstance> listInstances()
	{
		Select select = entityManager.createStatementBuilder().select(ProductDataInstance.class);
		return queryInstances(select);
	}


	@Transactional
	public Collection<ProductDataInstance> listInstances(String forProduct, String forComponent)
	{
		// Matches instances whose component has the given name and whose component's product has
		// the given name; both conditions must hold.
		Select select = entityManager.createStatementBuilder().select(ProductDataInstance.class)
				.where(StatementBuilder.and(StatementBuilder.eq("component.name", forComponent), StatementBuilder.eq("component.product.name", forProduct)));
		return queryInstances(select);
	}


	@Transactional
	public Collection<ProductDataComponent> listComponents()
	{
		Select select = entityManager.createStatementBuilder().select(ProductDataComponent.class);
		return queryComponents(select);
	}


	@Transactional
	public Collection<ProductDataProduct> listProducts()
	{
		Select select = entityManager.createStatementBuilder().select(ProductDataProduct.class);
		return queryProducts(select);
	}


	private boolean isLastComponent(String forProduct)
	{
		// Finds the components still linked to the product by name; an empty result means the
		// product can be pruned.
		Select select = entityManager.createStatementBuilder().select(ProductDataComponent.class).where(StatementBuilder.eq("product.name", forProduct));
		Collection<ProductDataComponent> results = queryComponents(select);
		return (results.size() == 0);
	}


	private boolean isLastInstance(String forComponent)
	{
		Select select = entityManager.createStatementBuilder().select(ProductDataInstance.class).where(StatementBuilder.eq("component.name", forComponent));
		Collection<ProductDataInstance> results = queryInstances(select);
		return (results.size() == 0);
	}


	private Collection<ProductDataInstance> queryInstances(Select select)
	{
		Query<ProductDataInstance> query = entityManager.createQuery(select);
		return query.execute().asList();
	}


	private Collection<ProductDataComponent> queryComponents(Select select)
	{
		Query<ProductDataComponent> query = entityManager.createQuery(select);
		return query.execute().asList();
	}


	private Collection<ProductDataProduct> queryProducts(Select select)
	{
		Query<ProductDataProduct> query = entityManager.createQuery(select);
		return query.execute().asList();
	}


	private ProductDataProduct findProduct(String name)
	{
		return entityManager.find(ProductDataProduct.class, name);
	}


	private void persistProduct(ProductDataProduct product)
	{
		entityManager.persist(product);
	}


	private ProductDataComponent findComponent(String name)
	{
		return entityManager.find(ProductDataComponent.class, name);
	}


	private void persistComponent(ProductDataComponent component)
	{
		entityManager.persist(component);
	}


	private void persistInstance(ProductDataInstance instance)
	{
		entityManager.persist(instance);
	}
}
