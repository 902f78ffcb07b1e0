package com.pb.spectrum.api.persistence.graph.query;

import com.pb.spectrum.api.persistence.graph.query.Results.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A graph statement: the rows matching a pattern, kept where a condition holds, each extended by the
 * optional patterns (a row without a match gets no node for their aliases), and returned as
 * columns, ordered, skipped and limited. Each method adds to the statement and returns it.
 */
public class GraphStatement {

	private final Criteria match;
	private Operator where;
	private final List<Criteria> optionalMatches = new ArrayList<>();
	private List<Result> returnValues = new ArrayList<>();
	private OrderBy orderBy;
	private int skip;
	private int limit = -1;

	GraphStatement(Criteria match) {
		this.match = match;
	}

	public GraphStatement where(Operator where) {
		this.where = where;
		return this;
	}

	public GraphStatement optionalMatch(Criteria criteria) {
		optionalMatches.add(criteria);
		return this;
	}

	/**
	 * Carries the rows on to the following clauses; the condition already applies to the rows of the
	 * pattern only, so this keeps them as they are.
	 */
	public GraphStatement with(Result... results) {
		return this;
	}

	public GraphStatement returnValue(Result... results) {
		returnValues = Arrays.asList(results);
		return this;
	}

	public GraphStatement orderBy(OrderBy orderBy) {
		this.orderBy = orderBy;
		return this;
	}

	public GraphStatement skip(int skip) {
		this.skip = skip;
		return this;
	}

	public GraphStatement limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Criteria getMatch() {
		return match;
	}

	/**
	 * The condition, or null for none.
	 */
	public Operator getWhere() {
		return where;
	}

	public List<Criteria> getOptionalMatches() {
		return optionalMatches;
	}

	public List<Result> getReturnValues() {
		return returnValues;
	}

	/**
	 * The order, or null to keep the rows in the order they are found.
	 */
	public OrderBy getOrderBy() {
		return orderBy;
	}

	public int getSkip() {
		return skip;
	}

	/**
	 * The most rows returned; negative for all.
	 */
	public int getLimit() {
		return limit;
	}
}
