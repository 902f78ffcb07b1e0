package com.pb.spectrum.api.persistence.graph.query;

import com.pb.spectrum.api.persistence.graph.query.Operands.Operand;

import java.util.Arrays;
import java.util.Objects;

/**
 * The conditions of a statement's where clause.
 */
public final class Operators {

	private Operators() {
	}

	public static Operator eq(Operand left, Operand right) {
		return row -> Objects.equals(left.valueIn(row), right.valueIn(row));
	}

	public static Operator and(Operator... operators) {
		return row -> Arrays.stream(operators).allMatch(operator -> operator.test(row));
	}

	public static Operator or(Operator... operators) {
		return row -> Arrays.stream(operators).anyMatch(operator -> operator.test(row));
	}

	/**
	 * The operand's text holds the text; a null operand holds nothing.
	 */
	public static Operator contains(Operand operand, String text) {
		return row -> {
			Object value = operand.valueIn(row);
			return value != null && value.toString().contains(text);
		};
	}
}
