package com.pb.spectrum.api.persistence.graph.query;

import com.pb.spectrum.api.persistence.graph.query.Operands.Operand;

/**
 * The order of a statement's rows: by one value, ascending or descending; rows without a value come
 * last either way.
 */
public class OrderBy {

	private final Operand operand;
	private final boolean ascending;

	private OrderBy(Operand operand, boolean ascending) {
		this.operand = operand;
		this.ascending = ascending;
	}

	public static OrderBy orderBy(Operand operand, boolean ascending) {
		return new OrderBy(operand, ascending);
	}

	public Operand getOperand() {
		return operand;
	}

	public boolean isAscending() {
		return ascending;
	}
}
