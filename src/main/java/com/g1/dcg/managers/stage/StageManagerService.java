package com.g1.dcg.managers.stage;

import com.g1.dcg.managers.common.StageManagerServiceException;
import com.pb.spectrum.platform.server.config.api.stage.StageDescriptor;

import java.util.Collection;

import javax.jws.WebService;

/**
 * Failures on the server reach callers of this contract wrapped in StageManagerServiceException.
 */
@WebService
public interface StageManagerService {
	
	/**
	 * Get the default descriptors defined on the server.
	 * 
	 * @return the collection of descriptors. 
	 */
	public Collection<StageDescriptor> getStageDescriptors() throws StageManagerServiceException;

}
