package com.pb.spectrum.platform.server.common.remote;

/**
 * A server of the platform; built with no arguments, this server.
 */
public class ServerDefinition {

	public ServerDefinition() {
	}
}
