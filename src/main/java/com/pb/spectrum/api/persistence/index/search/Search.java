package com.pb.spectrum.api.persistence.index.search;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A search of the history index: the documents the query matches, ordered by the sort fields in
 * turn, from an offset and up to a number of them. Without a query every document matches; without
 * an offset or a size the search starts at the first and takes all.
 */
public class Search {

	private final Query query;
	private final long from;
	private final long size;
	private final Map<String, Boolean> sorts;

	Search(Query query, long from, long size, Map<String, Boolean> sorts) {
		this.query = query;
		this.from = from;
		this.size = size;
		this.sorts = new LinkedHashMap<>(sorts);
	}

	public Query getQuery() {
		return query;
	}

	public long getFrom() {
		return from;
	}

	/**
	 * The most documents to return; negative for all.
	 */
	public long getSize() {
		return size;
	}

	/**
	 * The index field names to order by, in turn, each mapped to whether it is ascending.
	 */
	public Map<String, Boolean> getSorts() {
		return sorts;
	}
}
