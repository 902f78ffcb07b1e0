package com.pb.spectrum.api.persistence.index.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Builds a query of conditions on single fields, all of which must hold. Its methods change the
 * builder and return it.
 */
public class QueryBuilder {

	private final List<Predicate<Map<String, ?>>> conditions = new ArrayList<>();

	public static QueryBuilder builder() {
		return new QueryBuilder();
	}

	/**
	 * The field equals the value.
	 */
	public QueryBuilder term(String field, Serializable value) {
		conditions.add(document -> document.get(field) != null && Range.compare(document.get(field), value) == 0);
		return this;
	}

	/**
	 * The field lies within the range.
	 */
	public QueryBuilder range(String field, Range range) {
		conditions.add(document -> range.contains(document.get(field)));
		return this;
	}

	public BoolQueryBuilder bool() {
		return new BoolQueryBuilder();
	}

	public Query build() {
		List<Predicate<Map<String, ?>>> all = new ArrayList<>(conditions);
		return new Query(document -> all.stream().allMatch(c -> c.test(document)));
	}
}
