package com.pb.spectrum.api.persistence;

import com.pb.spectrum.api.persistence.graph.Direction;

/**
 * Typed edges between stored entities, each end named by its class and id.
 */
public interface RelationshipManager {

	/**
	 * Adds an edge of the type; the target need not be stored yet.
	 */
	void relate(Class<?> from, String fromId, String type, Class<?> to, String toId);

	/**
	 * Drops the outgoing edges of the type from the entity.
	 */
	void unrelate(Class<?> from, String fromId, String type);

	/**
	 * The stored entities of the related class at the other end of the entity's edges of the type;
	 * empty, never null, when there are none.
	 */
	<T> ResultSet<T> findRelated(Class<?> type, String id, String relationshipType, Class<T> related, Direction direction);
}
