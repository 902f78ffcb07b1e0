package com.pb.spectrum.api.persistence;

/**
 * One row of an aggregate query: each value under its alias (a count is a Long).
 */
public interface AggregateResult {

	Object get(String alias);
}
