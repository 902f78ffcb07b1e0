package com.pb.spectrum.api.persistence.graph.query;

import java.util.List;
import java.util.Map;

/**
 * The rows of a statement that aggregates, such as a count.
 */
public class GraphAggregateResult extends GraphResult {

	public GraphAggregateResult(List<Map<String, Object>> rows) {
		super(rows);
	}
}
