/*
 * Supplies the system sort configuration together with the range its in-memory record limit may
 * take.
 */
package com.pb.spectrum.platform.server.config.core.sort;

import com.pb.spectrum.platform.server.config.api.sort.SortConfiguration;

/**
 * The system-wide sort settings.
 */
public interface SortConfigurationManager {

	SortConfiguration getSystemSortConfiguration();

	SortConfigurationBounds getSystemSortConfigurationBounds();
}
