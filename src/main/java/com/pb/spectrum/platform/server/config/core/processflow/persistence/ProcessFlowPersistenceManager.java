/*
 * Declares the persistence operations for process flows: whole definitions and their current
 * version keyed by a process flow id, lightweight descriptors, removal, check-out to an owner and
 * check-in, and lookups of connected flows and exposed versions. Version and exposure persistence
 * come from two generic providers, both typed on ProcessFlowVersionDefinition.
 */
package com.pb.spectrum.platform.server.config.core.processflow.persistence;

import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowConfigurationException;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowDefinition;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowVersionDefinition;
import com.pb.spectrum.platform.server.config.core.exposure.persistence.ExposurePersistenceProvider;
import com.pb.spectrum.platform.server.config.core.processflow.ProcessFlowDescriptor;
import com.pb.spectrum.platform.server.config.core.versioning.persistence.VersionPersistenceProvider;

import java.util.Collection;
import java.util.List;

public interface ProcessFlowPersistenceManager extends VersionPersistenceProvider<ProcessFlowVersionDefinition>, ExposurePersistenceProvider<ProcessFlowVersionDefinition> {
    boolean exists(String processFlowId);

    ProcessFlowDefinition load(String processFlowId);

    String save(ProcessFlowDefinition processFlowDefinition);

    ProcessFlowVersionDefinition loadCurrent(String processFlowId);

    ProcessFlowDescriptor loadCurrentDescriptor(String processFlowId);

    void saveCurrent(ProcessFlowVersionDefinition versionDefinition);

    void remove(String processFlowId);

    /**
     * Returns descriptors as a plain Collection, whereas listDescriptors further down promises an
     * ordered List.
     */
    Collection<ProcessFlowDescriptor> list();

    String getCheckedOutUser(String processFlowId);

    void checkOut(String processFlowId, String ownerId);

    /**
     * The only operation here that declares a checked exception, so every caller must catch or
     * rethrow ProcessFlowConfigurationException.
     */
    void checkIn(String processFlowId, boolean override) throws ProcessFlowConfigurationException;

    List<ProcessFlowDescriptor> listDescriptors();

    List<ProcessFlowVersionDefinition> listConnected(String name);

    List<ProcessFlowDescriptor> listConnectedDescriptors(String name);

    boolean isVersionExposed(String versionId);

    ProcessFlowDescriptor getProcessFlowDescriptorById(String processFlowId);

    ProcessFlowDescriptor getProcessFlowDescriptorByName(String processFlowName);
}
