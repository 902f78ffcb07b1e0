package com.pb.spectrum.platform.server.config.core.viewarchive;

import com.pb.spectrum.platform.server.config.api.viewarchive.ViewArchiveRegistration;

import java.util.List;

/**
 * The registry of view archives.
 */
public interface ViewArchiveConfigurationManager {

	List<ViewArchiveRegistration> getRegisteredViewArchives();

	/**
	 * @return the archive registered under the name, or null
	 */
	ViewArchiveRegistration getViewArchive(String name);
}
