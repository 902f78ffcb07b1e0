package com.pb.spectrum.platform.server.config.api.viewarchive;

import java.net.URL;
import java.util.Collection;

/**
 * A view archive held by this server, read from its URL.
 */
public class LocalViewArchiveRegistration extends ViewArchiveRegistration {

	private final URL url;

	public LocalViewArchiveRegistration(String name, String version, Collection<String> stages, URL url) {
		super(name, version, stages);
		this.url = url;
	}

	public URL getUrl() {
		return url;
	}
}
