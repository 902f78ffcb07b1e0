package com.pb.spectrum.platform.server.config.core.service;

/**
 * What a service does when every instance of its pool is busy: fail the request, wait for one, or
 * grow the pool.
 */
public enum PoolExhaustedAction {
	Fail(0), Block(1), Grow(2);

	private final int value;

	PoolExhaustedAction(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
