package com.g1.dcg.server.perfmon;

/**
 * Stand-in for the performance monitor's timer: it measures nothing.
 */
public class Monitor {

	public void stop() {
	}
}
