package com.pb.spectrum.api.persistence.query;

import java.util.List;

/**
 * A condition of a where clause, made by {@link StatementBuilder}.
 */
public class Clause {

	public enum Operator {
		EQ, AND, OR
	}

	private final Operator operator;
	private final String path;
	private final Object value;
	private final List<Clause> clauses;

	Clause(Operator operator, String path, Object value, List<Clause> clauses) {
		this.operator = operator;
		this.path = path;
		this.value = value;
		this.clauses = clauses;
	}

	public Operator getOperator() {
		return operator;
	}

	/**
	 * The field path of an EQ condition.
	 */
	public String getPath() {
		return path;
	}

	/**
	 * The value of an EQ condition, possibly a bind marker.
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * The parts of an AND or OR condition.
	 */
	public List<Clause> getClauses() {
		return clauses;
	}
}
