/*
 * Base for factories that turn one parsed filter condition into an index Query on a fixed index
 * field. Subclasses implement createQuery and use getRange to apply a comparison operator to a
 * RangeBuilder.
 */
package com.g1.dcg.managers.util;

import com.pb.spectrum.api.persistence.index.search.Query;
import com.pb.spectrum.api.persistence.index.search.Range;
import com.pb.spectrum.api.persistence.index.search.RangeBuilder;

import java.io.Serializable;
import java.util.Map;

public abstract class AbstractFilterQueryFactory {
	public static final String EQUALS_OPERATOR = "=";

	private String fieldname;

	AbstractFilterQueryFactory(String fieldname) {
		this.fieldname = fieldname;
	}

	abstract Query createQuery(String filter, String operation, Map<String, Serializable> variables);

	/**
	 * Sets one bound for <, <=, > or >= and returns the built Range. Any other operation,
	 * including "=" or null, throws IllegalArgumentException. Callers may call it twice on one
	 * builder to set both ends.
	 */
	protected Range getRange(RangeBuilder rangeBuilder, String operation, Serializable value) {
		if ("<".equals(operation)) {
			rangeBuilder.lt(value);
		} else if ("<=".equals(operation)) {
			rangeBuilder.lte(value);
		} else if (">".equals(operation)) {
			rangeBuilder.gt(value);
		} else if (">=".equals(operation)) {
			rangeBuilder.gte(value);
		} else {
			throw new IllegalArgumentException("Unknown operation: " + operation);
		}

		return rangeBuilder.build();
	}

	protected String getFieldname() {
		return fieldname;
	}

}
