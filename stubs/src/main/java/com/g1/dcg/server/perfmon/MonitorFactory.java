package com.g1.dcg.server.perfmon;

/**
 * Stand-in for the performance monitor: its timers measure nothing.
 */
public final class MonitorFactory {

	private MonitorFactory() {
	}

	public static Monitor start(String label) {
		return new Monitor();
	}
}
