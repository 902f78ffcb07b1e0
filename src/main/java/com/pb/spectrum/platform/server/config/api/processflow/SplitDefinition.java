package com.pb.spectrum.platform.server.config.api.processflow;

import java.io.Serializable;

/**
 * How an activity of a process flow splits into its outgoing transitions.
 */
public class SplitDefinition implements Serializable {

	private static final long serialVersionUID = 1L;
}
