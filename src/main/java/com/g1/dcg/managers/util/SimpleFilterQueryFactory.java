/*
 * Builds a query on one index field from the "value" variable. For "=" it produces an exact term
 * query, and for <, <=, > or >= a one-sided range. Any other operator makes getRange throw.
 */
package com.g1.dcg.managers.util;

import com.pb.spectrum.api.persistence.index.search.Query;
import com.pb.spectrum.api.persistence.index.search.QueryBuilder;
import com.pb.spectrum.api.persistence.index.search.RangeBuilder;

import java.io.Serializable;
import java.util.Map;

public class SimpleFilterQueryFactory extends AbstractFilterQueryFactory {
	SimpleFilterQueryFactory(String fieldname) {
		super(fieldname);
	}

	@Override
	Query createQuery(String filter, String operation, Map<String, Serializable> variables) {
		QueryBuilder queryBuilder = QueryBuilder.builder();
		Serializable value = variables.get("value");
		if (EQUALS_OPERATOR.equals(operation)) {
			queryBuilder.term(getFieldname(), value);
		} else {
			queryBuilder.range(getFieldname(), getRange(RangeBuilder.builder(), operation, value));
		}

		return queryBuilder.build();
	}
}
