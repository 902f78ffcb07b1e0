package com.pb.spectrum.api.persistence.graph.query;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The rows a statement returned, each a map of column names to values.
 */
public class GraphResult implements Iterable<Map<String, Object>> {

	private final List<Map<String, Object>> rows;

	public GraphResult(List<Map<String, Object>> rows) {
		this.rows = rows;
	}

	public boolean isEmpty() {
		return rows.isEmpty();
	}

	/**
	 * The column: one value a row, in row order; null where the row has none.
	 */
	public <T> List<T> get(String column, Class<T> type) {
		return rows.stream().map(row -> type.cast(row.get(column))).collect(Collectors.toList());
	}

	@Override
	public Iterator<Map<String, Object>> iterator() {
		return rows.iterator();
	}
}
