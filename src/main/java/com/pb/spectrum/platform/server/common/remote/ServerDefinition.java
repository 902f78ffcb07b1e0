package com.pb.spectrum.platform.server.common.remote;

/**
 * A server that holds stages and view archives; a new instance is this server.
 */
public class ServerDefinition {

	/**
	 * The id ServerManagerService lists this server under.
	 */
	private static final String LOCAL_ID = "1";

	public String getId() {
		return LOCAL_ID;
	}
}
