package com.pb.spectrum.api.persistence.index.search;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds a query that holds when every "must" query holds and no "must not" query does.
 */
public class BoolQueryBuilder {

	private final List<Query> must = new ArrayList<>();
	private final List<Query> mustNot = new ArrayList<>();

	public BoolQueryBuilder must(Query... queries) {
		must.addAll(Arrays.asList(queries));
		return this;
	}

	public BoolQueryBuilder mustNot(Query query) {
		mustNot.add(query);
		return this;
	}

	public Query build() {
		List<Query> all = new ArrayList<>(must);
		List<Query> none = new ArrayList<>(mustNot);
		return new Query(document -> all.stream().allMatch(q -> q.matches(document))
				&& none.stream().noneMatch(q -> q.matches(document)));
	}
}
