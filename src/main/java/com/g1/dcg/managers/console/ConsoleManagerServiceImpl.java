/*
 * Serves the view-archive listing as a SOAP endpoint. It asks the injected configuration manager
 * for the registered archives and wraps each registration in a ViewArchive for transport. The
 * manager must be set through the setter before getViewArchives is called.
 */
package com.g1.dcg.managers.console;

import com.g1.dcg.manager.Manager;
import com.g1.dcg.managers.common.ConsoleManagerServiceException;
import com.pb.spectrum.platform.server.config.api.viewarchive.ViewArchiveRegistration;
import com.pb.spectrum.platform.server.config.core.viewarchive.ViewArchiveConfigurationManager;

import java.util.ArrayList;
import java.util.List;

import javax.jws.WebService;

@Manager
@WebService(serviceName = "ConsoleManagerService", portName = "ConsoleManagerServicePortType", endpointInterface = "com.g1.dcg.managers.console.ConsoleManagerService")
public class ConsoleManagerServiceImpl implements ConsoleManagerService {

    //
    // Dependencies
    //

    private ViewArchiveConfigurationManager viewArchiveConfigurationManager;

    //
    // Injection
    //

    public void setViewArchiveConfigurationProvider(ViewArchiveConfigurationManager viewArchiveConfigurationProvider) {
        // The setter name differs from the field name, so injection wiring must target the
        // setViewArchiveConfigurationProvider property.
        this.viewArchiveConfigurationManager = viewArchiveConfigurationProvider;
    }

    //
    // Operations
    //

    @Override
    public List<ViewArchive> getViewArchives() throws ConsoleManagerServiceException {
        try {
            List<ViewArchive> viewArchives = new ArrayList<>();
            List<ViewArchiveRegistration> registrations = viewArchiveConfigurationManager.getRegisteredViewArchives();

            for (ViewArchiveRegistration registration : registrations) {
                // The result keeps the manager's registration order, with one ViewArchive per
                // registration.
                ViewArchive viewArchive = new ViewArchive(registration);
                viewArchives.add(viewArchive);
            }

            return viewArchives;
        } catch (Exception e) {
            // Any exception is wrapped, including the NullPointerException from an unset manager
            // or a null registration list, so callers only ever see
            // ConsoleManagerServiceException.
            throw new ConsoleManagerServiceException(e);
        }
    }
}
