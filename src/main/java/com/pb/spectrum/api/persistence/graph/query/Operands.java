package com.pb.spectrum.api.persistence.graph.query;

/**
 * The values a statement compares, orders by and returns.
 */
public final class Operands {

	private Operands() {
	}

	/**
	 * One row of a statement: the nodes bound to its aliases.
	 */
	public interface Row {

		/**
		 * The property of the node bound to the alias; null when no node is bound to it, and an enum
		 * as its name.
		 */
		Object get(String alias, String property);
	}

	/**
	 * A value taken from a row.
	 */
	public interface Operand {

		Object valueIn(Row row);
	}

	public static Operand field(String alias, String property) {
		return row -> row.get(alias, property);
	}

	public static Operand value(Object value) {
		return row -> value;
	}

	/**
	 * The operand's text in lower case; null stays null.
	 */
	public static Operand toLower(Operand operand) {
		return row -> {
			Object value = operand.valueIn(row);
			return value == null ? null : value.toString().toLowerCase();
		};
	}
}
