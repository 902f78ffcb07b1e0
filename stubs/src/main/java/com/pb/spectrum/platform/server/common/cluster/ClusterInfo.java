package com.pb.spectrum.platform.server.common.cluster;

import com.pb.spectrum.platform.server.common.api.cluster.HttpInfo;

/**
 * Stand-in for the cluster's information: a cluster of this one server, whose configuration
 * address is its host name and whose HTTP information gives its base URL.
 */
public class ClusterInfo {

	private final String host;
	private final HttpInfo httpInfo;

	public ClusterInfo(String host, HttpInfo httpInfo) {
		this.host = host;
		this.httpInfo = httpInfo;
	}

	/**
	 * The host of the server that holds the configuration: this one.
	 */
	public String getConfigurationAddress() {
		return host;
	}

	public HttpInfo getHttpInfo() {
		return httpInfo;
	}
}
