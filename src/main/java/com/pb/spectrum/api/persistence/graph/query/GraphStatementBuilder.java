package com.pb.spectrum.api.persistence.graph.query;

/**
 * Starts graph statements.
 */
public class GraphStatementBuilder {

	/**
	 * A new statement whose rows are the matches of the pattern.
	 */
	public GraphStatement match(Criteria criteria) {
		return new GraphStatement(criteria);
	}
}
