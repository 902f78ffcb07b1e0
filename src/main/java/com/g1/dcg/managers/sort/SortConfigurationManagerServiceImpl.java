/*
 * Exposes the system sort configuration and its bounds as a web service by passing both calls to
 * an injected SortConfigurationManager. Each method wraps any exception from that manager in a
 * SortConfigurationManagerServiceException, so callers see one checked exception type. The manager
 * must be set through the setter before either method is called.
 */
package com.g1.dcg.managers.sort;

import com.g1.dcg.manager.Manager;
import com.g1.dcg.managers.common.SortConfigurationManagerServiceException;
import com.pb.spectrum.platform.server.config.api.sort.SortConfiguration;
import com.pb.spectrum.platform.server.config.core.sort.SortConfigurationBounds;
import com.pb.spectrum.platform.server.config.core.sort.SortConfigurationManager;

import javax.jws.WebService;

/**
 * Service implementation for {@link SortConfigurationManager}.
 *
 */
@Manager
@WebService(serviceName="SortConfigurationManagerService", portName="SortConfigurationManagerServicePortType", endpointInterface="com.g1.dcg.managers.sort.SortConfigurationManagerService")
public class SortConfigurationManagerServiceImpl implements SortConfigurationManagerService {
	/**
	 * Set only through the setter. If it is unset, the null dereference is caught below and comes
	 * back as the wrapped service exception.
	 */
	private SortConfigurationManager sortManager;
       	
	/**
	 * Property setter for {@link SortConfigurationManager}.
	 * 
	 * @param sortMgr The sort configurationManager
	 */
	public void setSortConfigurationManager(SortConfigurationManager sortMgr) {
	   this.sortManager = sortMgr;
	}
	
	@Override
	public SortConfiguration getSystemSortConfiguration() throws SortConfigurationManagerServiceException {
		try {
			return sortManager.getSystemSortConfiguration();
		} catch (Exception e) {
			// Catching Exception also wraps unchecked failures, and the original stays attached as
			// the cause.
			throw new SortConfigurationManagerServiceException(e);
		}
	}

	@Override
	public SortConfigurationBounds getSystemSortConfigurationBounds() throws SortConfigurationManagerServiceException {
		try {
			return sortManager.getSystemSortConfigurationBounds();
		} catch (Exception e) {
			throw new SortConfigurationManagerServiceException(e);
		}
	}

}
