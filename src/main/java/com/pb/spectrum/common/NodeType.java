package com.pb.spectrum.common;

/**
 * The kind of server node a request is for.
 */
public enum NodeType {
	Runtime
}
