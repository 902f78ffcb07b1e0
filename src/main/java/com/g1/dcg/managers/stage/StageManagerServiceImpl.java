package com.g1.dcg.managers.stage;

import com.g1.dcg.manager.Manager;
import com.g1.dcg.managers.common.StageManagerServiceException;
import com.pb.spectrum.api.security.SystemMethod;
import com.pb.spectrum.platform.server.common.deploy.car.stage.StageMetadata;
import com.pb.spectrum.platform.server.common.remote.ServerDefinition;
import com.pb.spectrum.platform.server.config.api.service.ServiceConfiguration;
import com.pb.spectrum.platform.server.config.api.stage.ServerStageDefaults;
import com.pb.spectrum.platform.server.config.api.stage.StageDescriptor;
import com.pb.spectrum.platform.server.config.core.service.ServiceConfigurationManager;
import com.pb.spectrum.platform.server.config.core.stage.StageConfigurationManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.jws.WebService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@Manager
@WebService(serviceName="StageManagerService", portName="StageManagerServicePortType", endpointInterface="com.g1.dcg.managers.stage.StageManagerService")
public class StageManagerServiceImpl implements StageManagerService {
	
	private final static Log log = LogFactory.getLog(StageManagerServiceImpl.class);
	
	private StageConfigurationManager stageConfigManager;
	private ServiceConfigurationManager serviceConfigManager;
	
	/**
	 * Property setter for {@link StageConfigurationManager}.
	 * 
	 * @param configMgr The stage configuration manager
	 */
	public void setStageConfigurationManager(StageConfigurationManager configMgr) {
	   this.stageConfigManager = configMgr;
	}
	
	/**
	 * Property setter for {@link ServiceConfigurationManager}.
	 * 
	 * @param serviceConfigMgr The service configuration manager
	 */
	public void setServiceConfigurationManager(ServiceConfigurationManager serviceConfigMgr) {
	   this.serviceConfigManager = serviceConfigMgr;
	}
	
	@Override
	public Collection<StageDescriptor> getStageDescriptors() throws StageManagerServiceException {
		// One ServerDefinition, built with its default constructor, is shared by every stage's
		// defaults in this call. Each stage gets its own ServerStageDefaults around it.
		ServerDefinition localServer = new ServerDefinition();
		StageDescriptor copiedDescriptor = null;
		StageMetadata metadata = null;

		// First, get the existing list of stage metadata that we have on the system.
		try {
			Collection<StageMetadata> currentStages = stageConfigManager.getStages();

			// Now, let's copy up to our own descriptor list so that we can populate it with data
			// that we have from other places and let's see if we need any default data from other
			// locations as well.
			Collection<StageDescriptor> returnedStages = new ArrayList<>();
			// The raw Iterator needs the cast on the next line. A null collection from getStages
			// throws here and is wrapped below.
			for(Iterator iter = currentStages.iterator(); iter.hasNext(); ) {
				metadata = (StageMetadata)iter.next();

				copiedDescriptor = new StageDescriptor(metadata);

				// If the settings class is filled in, then, report that we have settings.
				if( metadata.getSettingsClassname() != null ) {
					copiedDescriptor.setHasSettings(true);
				}

				// Attach defaults for the local server to this descriptor.
				ServerStageDefaults stageDefaults = new ServerStageDefaults(localServer);
				// Defaults are attached for every stage. Only services get option values set
				// below, and other stages get none here.
				copiedDescriptor.addServerStageDefaults(stageDefaults);

				// The option lookup runs only for services. It goes through the @SystemMethod
				// wrapper because ServiceConfigurationManager must be reached by a system call.
				if(copiedDescriptor.isService()) {
					// It is a service and this will pull up the default data for the service
					// attributes on it. This is a System Method.
					updateDescriptorOptions(copiedDescriptor.getName(), stageDefaults);
				}

				// Copy the descriptor to the collection that we will send back out.
				returnedStages.add(copiedDescriptor);
			}

			// An empty stage collection yields an empty list, not null.
			return returnedStages;
		}
		catch (Exception e) {
			// Any failure for any stage aborts the whole call, so no partial list is ever
			// returned.
			throw new StageManagerServiceException(e);
		}
	}
	
	/**
     * Pulls default option values for the specified service from the system.
     *
     * @param serviceName The name of the service to pull data for
     * @param stageDefaults The defaults object that should have a set of attributes and values
     */
    @SystemMethod
    private void updateDescriptorOptions(String serviceName, ServerStageDefaults stageDefaults) {
        // This call must be a system call
        ServiceConfiguration service = serviceConfigManager.getService(serviceName);
        
        // A service with no configuration is not an error. It is logged at debug level, and its
        // defaults are left without option values.
        if (service != null) {
           stageDefaults.setOptionValues(service.getAttributes());
        } else {
           log.debug("Service not found: " + serviceName);
        }
    }

}
