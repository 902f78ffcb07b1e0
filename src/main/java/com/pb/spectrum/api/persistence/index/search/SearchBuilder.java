/*
 * Gathers the query, offset, size and sort fields, then build turns them into a Search.
 */
package com.pb.spectrum.api.persistence.index.search;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a search. Its methods change the builder and return it.
 */
public class SearchBuilder {

	private Query query;
	private long from;
	/**
	 * Minus one, so a search built without a size takes all documents.
	 */
	private long size = -1;
	private final Map<String, Boolean> sorts = new LinkedHashMap<>();

	public static SearchBuilder builder() {
		return new SearchBuilder();
	}

	public SearchBuilder query(Query query) {
		this.query = query;
		return this;
	}

	public SearchBuilder from(long from) {
		this.from = from;
		return this;
	}

	public SearchBuilder size(long size) {
		this.size = size;
		return this;
	}

	public SearchBuilder sort(String field, boolean ascending) {
		// Sorting again by a field keeps its first place in the order but takes the new direction.
		sorts.put(field, ascending);
		return this;
	}

	public Search build() {
		return new Search(query, from, size, sorts);
	}
}
