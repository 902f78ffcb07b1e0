package com.pb.spectrum.api.persistence;

import java.util.List;

/**
 * The rows a query found.
 */
public interface ResultSet<T> {

	List<T> asList();

	/**
	 * The first row, or null when there is none.
	 */
	default T getOne() {
		List<T> rows = asList();
		return rows.isEmpty() ? null : rows.get(0);
	}
}
