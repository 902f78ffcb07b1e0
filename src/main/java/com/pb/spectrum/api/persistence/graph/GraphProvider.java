package com.pb.spectrum.api.persistence.graph;

import com.pb.spectrum.api.persistence.graph.query.GraphAggregateResult;
import com.pb.spectrum.api.persistence.graph.query.GraphResult;
import com.pb.spectrum.api.persistence.graph.query.GraphStatement;

/**
 * Gives access to the graph of stored nodes and edges, to run graph statements on.
 */
public interface GraphProvider {

	Graph getGraph();

	/**
	 * The graph: runs a statement and returns its rows.
	 */
	interface Graph {

		GraphResult query(GraphStatement statement);

		/**
		 * Runs a statement whose return values aggregate, such as a count: one row even when nothing
		 * matches.
		 */
		GraphAggregateResult aggregateQuery(GraphStatement statement);
	}
}
