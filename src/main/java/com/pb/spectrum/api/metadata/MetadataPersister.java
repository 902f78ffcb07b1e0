package com.pb.spectrum.api.metadata;

/**
 * Keeps a copy of platform metadata elsewhere, in step with the platform.
 */
public interface MetadataPersister<T> {

	void persist(T metadata);

	void remove(T metadata);
}
