package com.pb.spectrum.api.persistence.graph;

/**
 * Which way an edge is followed: from the given node, or to it.
 */
public enum Direction {
	OUTGOING, INCOMING
}
