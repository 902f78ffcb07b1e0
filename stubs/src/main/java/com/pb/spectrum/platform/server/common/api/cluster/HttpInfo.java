package com.pb.spectrum.platform.server.common.api.cluster;

/**
 * Stand-in for the cluster's HTTP information: this one server, whose HTTP and HTTPS ports and
 * default protocol come from the server's settings.
 */
public class HttpInfo {

	/**
	 * Named as URL schemes are written, so a request URL's scheme gives its constant.
	 */
	public enum Protocol {
		http, https
	}

	private final int httpPort;
	private final int httpsPort;
	private final Protocol defaultProtocol;

	public HttpInfo(int httpPort, int httpsPort, Protocol defaultProtocol) {
		this.httpPort = httpPort;
		this.httpsPort = httpsPort;
		this.defaultProtocol = defaultProtocol;
	}

	public Protocol getDefaultProtocol() {
		return defaultProtocol;
	}

	public int getPort(Protocol protocol) {
		return protocol == Protocol.https ? httpsPort : httpPort;
	}

	/**
	 * The base URL of the host over the default protocol, without a trailing slash.
	 */
	public String getBaseUrl(String host) {
		return defaultProtocol + "://" + host + ":" + getPort(defaultProtocol);
	}
}
