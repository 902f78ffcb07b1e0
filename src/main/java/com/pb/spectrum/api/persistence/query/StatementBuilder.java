package com.pb.spectrum.api.persistence.query;

import java.util.Arrays;

/**
 * Builds select statements and their where clauses.
 */
public class StatementBuilder {

	private static final Object BIND_MARKER = new Object() {
		@Override
		public String toString() {
			return "?";
		}
	};

	/**
	 * Selects the stored entities of the class.
	 */
	public Select select(Class<?> type) {
		return new Select(type);
	}

	/**
	 * Selects one row of aggregates over the stored entities of the class, such as
	 * {@link Select#count(String)}.
	 */
	public Select selectAggregate(Class<?> type) {
		return new Select(type);
	}

	/**
	 * The field at the path (dots follow fields into other objects) equals the value; an enum
	 * equals its name.
	 */
	public static Clause eq(String path, Object value) {
		return new Clause(Clause.Operator.EQ, path, value, null);
	}

	public static Clause and(Clause... clauses) {
		return new Clause(Clause.Operator.AND, null, null, Arrays.asList(clauses));
	}

	public static Clause or(Clause... clauses) {
		return new Clause(Clause.Operator.OR, null, null, Arrays.asList(clauses));
	}

	/**
	 * A value to be given later through {@link Select#addParameter(Object)}; markers take the
	 * parameters in the order they appear in the statement.
	 */
	public static Object bindMarker() {
		return BIND_MARKER;
	}

	public static boolean isBindMarker(Object value) {
		return value == BIND_MARKER;
	}
}
