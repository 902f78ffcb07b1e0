package com.pb.spectrum.api.persistence;

/**
 * A statement ready to run against the store.
 */
public interface Query<T> extends AutoCloseable {

	ResultSet<T> execute();

	@Override
	default void close() {
	}
}
