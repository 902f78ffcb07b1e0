package com.pb.spectrum.api.persistence.graph.query;

import com.pb.spectrum.api.persistence.graph.query.Operands.Operand;

/**
 * The columns a statement returns.
 */
public final class Results {

	private Results() {
	}

	/**
	 * A column: a value of each row, or the number of rows; with a distinct column among them, rows
	 * that are the same in every column are returned once.
	 */
	public static class Result {

		private final Operand operand;
		private final boolean distinct;
		private String name;

		private Result(Operand operand, boolean distinct, String name) {
			this.operand = operand;
			this.distinct = distinct;
			this.name = name;
		}

		/**
		 * Names the column.
		 */
		public Result as(String name) {
			this.name = name;
			return this;
		}

		public String getName() {
			return name;
		}

		/**
		 * The value of the row; null for the count.
		 */
		public Operand getOperand() {
			return operand;
		}

		public boolean isDistinct() {
			return distinct;
		}

		public boolean isCount() {
			return operand == null;
		}
	}

	public static Result field(String alias, String property) {
		return new Result(Operands.field(alias, property), false, property);
	}

	public static Result distinct(Operand operand) {
		return new Result(operand, true, null);
	}

	public static Result count() {
		return new Result(null, false, "count");
	}

	/**
	 * The node bound to the alias, as carried on by {@link GraphStatement#with}.
	 */
	public static Result alias(String alias) {
		return new Result(row -> null, false, alias);
	}
}
