package com.g1.dcg.managers.versioning;

import com.pb.spectrum.platform.server.config.api.versioning.Version;

/**
 * Both convert methods always throw UnsupportedOperationException, so no Version mapping happens
 * here.
 */
public class VersionConverter {
	public Version convert(VersionWS versionWS) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	public VersionWS convert(Version version) {
		throw new UnsupportedOperationException("Not yet implemented");
	}
}
