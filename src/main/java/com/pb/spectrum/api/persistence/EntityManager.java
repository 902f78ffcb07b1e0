package com.pb.spectrum.api.persistence;

import com.pb.spectrum.api.persistence.query.Select;
import com.pb.spectrum.api.persistence.query.StatementBuilder;

/**
 * Stores entities, classes marked {@link NodeEntity}, by their {@link Id} field.
 */
public interface EntityManager {

	/**
	 * Makes an entity class known to the store before its first use.
	 */
	void registerEntity(Class<?> type);

	/**
	 * The entity of the given class with the given id, or null when there is none.
	 */
	<T> T find(Class<T> type, Object id);

	/**
	 * Stores the entity, replacing the one with the same id. An entity whose String id is null gets
	 * a new id.
	 */
	<T> T persist(T entity);

	/**
	 * Removes the entity with the given id and its relationships; does nothing when there is none.
	 */
	void remove(Class<?> type, Object id);

	StatementBuilder createStatementBuilder();

	<T> Query<T> createQuery(Select select);
}
