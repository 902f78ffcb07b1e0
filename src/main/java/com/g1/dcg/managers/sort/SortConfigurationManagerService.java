package com.g1.dcg.managers.sort;

import com.g1.dcg.managers.common.SortConfigurationManagerServiceException;
import com.pb.spectrum.platform.server.config.api.sort.SortConfiguration;
import com.pb.spectrum.platform.server.config.core.sort.SortConfigurationBounds;

import javax.jws.WebService;

/**
 * Service interface for {@link SortConfigurationManager}.
 *
 */
@WebService
public interface SortConfigurationManagerService {
	   /**
     * Gets the sort configuration defined for the system.
     * 
     * @return The sort configuration.
     * @throws SortConfigurationManagerServiceException
     */
   public SortConfiguration getSystemSortConfiguration() throws SortConfigurationManagerServiceException;

   /**
    * Gets the {@link SortConfigurationBounds} for the system.
    * 
    * @return The sort configuration bounds
    * @throws SortConfigurationManagerServiceException
    */
   public SortConfigurationBounds getSystemSortConfigurationBounds() throws SortConfigurationManagerServiceException;
}
