package com.pb.spectrum.api.persistence.index.search;

import java.util.Map;
import java.util.function.Predicate;

/**
 * A condition on the documents of the history index, made by {@link QueryBuilder} or
 * {@link BoolQueryBuilder}.
 */
public class Query {

	private final Predicate<Map<String, ?>> condition;

	Query(Predicate<Map<String, ?>> condition) {
		this.condition = condition;
	}

	/**
	 * Whether a document, a map of field names to values, meets the condition.
	 */
	public boolean matches(Map<String, ?> document) {
		return condition.test(document);
	}
}
