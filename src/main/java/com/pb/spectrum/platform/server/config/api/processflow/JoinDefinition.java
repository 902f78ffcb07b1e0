package com.pb.spectrum.platform.server.config.api.processflow;

import java.io.Serializable;

/**
 * How an activity of a process flow joins its incoming transitions.
 */
public class JoinDefinition implements Serializable {

	private static final long serialVersionUID = 1L;
}
