package com.pb.spectrum.platform.server.config.api.platform;

/**
 * Where web-service clients reach the runtime of this server: its host name and port.
 */
public class PlatformGatewayConfiguration {

	private String runtimeHostname;
	private int runtimePort;

	public String getRuntimeHostname() {
		return runtimeHostname;
	}

	public void setRuntimeHostname(String runtimeHostname) {
		this.runtimeHostname = runtimeHostname;
	}

	public int getRuntimePort() {
		return runtimePort;
	}

	public void setRuntimePort(int runtimePort) {
		this.runtimePort = runtimePort;
	}
}
