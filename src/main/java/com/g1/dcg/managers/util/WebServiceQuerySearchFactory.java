/*
 * Turns a web service query into an index Search. The search uses a bool query that requires the
 * entity type term, at most one filter condition parsed from the filter text, and an optional
 * extra query, followed by paging and sorting. The filter is parsed by substring search: the first
 * listed field name it contains picks a field factory, and the first listed operator it contains
 * picks the operation. That factory then builds the query from the query's variables. Sort fields
 * are translated through FieldTranslator for the given type.
 */
package com.g1.dcg.managers.util;

import com.g1.dcg.managers.api.SortOrder;
import com.g1.dcg.managers.api.WebServiceQuery;
import com.pb.spectrum.api.persistence.index.search.BoolQueryBuilder;
import com.pb.spectrum.api.persistence.index.search.Query;
import com.pb.spectrum.api.persistence.index.search.QueryBuilder;
import com.pb.spectrum.api.persistence.index.search.Search;
import com.pb.spectrum.api.persistence.index.search.SearchBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class WebServiceQuerySearchFactory {
	private static final String NOT_EQUALS_OPERATION = "<>";
	private static final String EQUALS_OPERATION = "=";

	/**
	 * Order matters because matching takes the first operator the filter contains. Two-character
	 * operators come before their single characters, so "a <= b" matches "<=" rather than "<", and
	 * "a <> b" matches "<>".
	 */
	private List<String> operations = new ArrayList<>();
	private List<String> fieldnames;
	private Map<String, AbstractFilterQueryFactory> queryFactories;

	public WebServiceQuerySearchFactory() {
		operations.add("<>");
		operations.add("<=");
		operations.add(">=");
		operations.add(">");
		operations.add("<");
		operations.add("=");

		// note the order of fields is important!  must check the full names before the abbreviated!
		fieldnames = new ArrayList<>();
		fieldnames.add("id");
		fieldnames.add("processFlowId");
		fieldnames.add("num");
		fieldnames.add("processNum");
		fieldnames.add("name");
		fieldnames.add("user");
		fieldnames.add("status");
		fieldnames.add("recordsProcessed");
		fieldnames.add("recordsSucceeded");
		fieldnames.add("recordsFailed");
		fieldnames.add("recordsMalformed");
		// Example of the required order: startedBy is checked before started, so a filter on
		// startedBy uses the simple user factory instead of the date factory for started.
		fieldnames.add("startedBy");
		fieldnames.add("started");
		fieldnames.add("finished");
		fieldnames.add("reports");

		queryFactories = new HashMap<>();
		queryFactories.put("id", new SimpleFilterQueryFactory("_id"));
		queryFactories.put("processFlowId", new SimpleFilterQueryFactory("_id")); // same index data
		queryFactories.put("num", new SimpleFilterQueryFactory("itemID"));
		queryFactories.put("processNum", new SimpleFilterQueryFactory("itemID")); // same index data
		queryFactories.put("name", new SimpleFilterQueryFactory("name"));
		queryFactories.put("user", new SimpleFilterQueryFactory("user"));
		queryFactories.put("status", new SimpleFilterQueryFactory("status"));
		queryFactories.put("recordsProcessed", new SimpleFilterQueryFactory("recordsProcessed"));
		queryFactories.put("recordsSucceeded", new SimpleFilterQueryFactory("recordsSucceeded"));
		queryFactories.put("recordsFailed", new SimpleFilterQueryFactory("recordsFailed"));
		queryFactories.put("recordsMalformed", new SimpleFilterQueryFactory("recordsMalformed"));
		queryFactories.put("startedBy", new SimpleFilterQueryFactory("user")); // same index data
		queryFactories.put("started", new DateFilterQueryFactory("started"));
		queryFactories.put("finished", new DateFilterQueryFactory("finished"));
		// The reports field searches the reportCount index field, unlike its sort translation in
		// FieldTranslator, which gives "reports".
		queryFactories.put("reports", new SimpleFilterQueryFactory("reportCount"));
	}

	/**
	 * Same as the five-argument form with no additional query.
	 */
	public Search create(WebServiceQuery query, String queryType, long start, long limit) {
		return create(query, queryType, start, limit, null);
	}

	public Search create(WebServiceQuery query, String queryType, long start,
			long limit, Query additionalQuery) {

		// the default query will retrieve elements based on type
		Query defaultQuery = QueryBuilder.builder().term("type", queryType).build();

		BoolQueryBuilder queryBuilder = QueryBuilder.builder().bool();
		List<Query> mustQueries = new ArrayList<>();
		mustQueries.add(defaultQuery);
		// A null query yields a search on the type term alone, with paging but no filter or
		// sorting.
		if (query != null) {
			// add each variable to a map object that is passed around
			Map<String, Serializable> variables = new HashMap<>();
			// Keys are stringified and values are cast to Serializable, so a non-Serializable
			// value throws ClassCastException. A repeated key keeps the last value.
			query.getVariables().forEach(v -> variables.put(v.getKey().toString(), (Serializable) v.getValue()));

			String filter = query.getFilter();
			Query filterQuery = null;
			boolean isNegation = false;
			if (filter != null) {
				// first parse the filter to find the field
				Optional<AbstractFilterQueryFactory> factory = fieldnames.stream()
						.filter(f -> filter.contains(f))
						.map(f -> queryFactories.get(f))
						.findFirst();

				if (!factory.isPresent()) {
					throw new IllegalArgumentException("No recognized field found in filter: " + filter);
				}

				Optional<String> operation = operations.stream()
						.filter(o -> filter.contains(o))
						.findFirst();

				if (!operation.isPresent()) {
					throw new IllegalArgumentException("No recognized operation found in filter: " + filter);
				}

				String op = operation.get();
				// Not-equals is built as an equals query placed under mustNot. So "status <> X"
				// excludes documents whose status equals X, and on a date field it excludes that
				// whole day range.
				isNegation = NOT_EQUALS_OPERATION.equals(op);
				filterQuery = factory.get().createQuery(filter, isNegation ? EQUALS_OPERATION : op, variables);

				if (filterQuery != null) {
					if (isNegation) {
						queryBuilder.mustNot(filterQuery);
					} else {
						mustQueries.add(filterQuery);
					}
				}
			}
		}

		if (additionalQuery != null) {
			mustQueries.add(additionalQuery);
		}

		// All required queries go into one must call after the optional extra query is added, so
		// the type term, a positive filter and the extra query must all match together.
		queryBuilder.must(mustQueries.toArray(new Query[mustQueries.size()]));

		// now prepare the search criteria
		SearchBuilder searchBuilder = SearchBuilder.builder();
		searchBuilder.query(queryBuilder.build());

		// A start of 0 sets from(0), while a negative start leaves the builder's default. A limit
		// of 0 or below sets no size.
		if (start >= 0L) {
			searchBuilder.from(start);
		}

		if (limit > 0L) {
			searchBuilder.size(limit);
		}

		if (query != null) {
			List<SortOrder> orders = query.getOrdering();
			if (orders != null && !orders.isEmpty()) {
				// add each order to the search, translating the field name to the index field name
				orders.forEach(o -> searchBuilder.sort(FieldTranslator.convertField(queryType, o.getField()), o.isAscending()));
			}
		}

		return searchBuilder.build();
	}
}
