/*
 * Declares the storage contract for dataflows. It covers existence checks, loading and saving
 * definitions, the current working version and its descriptor, exposure, listing, check-out and
 * check-in, and lookups of dataflows connected to a stage table or a report template. It extends
 * the version and exposure persistence providers over DataflowVersionDefinition, so versions and
 * exposure are stored as the same type that loadCurrent returns and saveCurrent accepts.
 */
package com.pb.spectrum.platform.server.config.core.dataflow.persistence;

import com.pb.spectrum.platform.server.config.api.dataflow.DataflowConfigurationException;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowDefinition;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;
import com.pb.spectrum.platform.server.config.core.dataflow.DataflowDescriptor;
import com.pb.spectrum.platform.server.config.core.dataflow.DataflowStage;
import com.pb.spectrum.platform.server.config.core.dataflow.impl.ImportedDataflow;
import com.pb.spectrum.platform.server.config.core.exposure.persistence.ExposurePersistenceProvider;
import com.pb.spectrum.platform.server.config.core.versioning.persistence.VersionPersistenceProvider;

import java.util.Collection;
import java.util.Set;

public interface DataflowPersistenceManager 
    extends VersionPersistenceProvider<DataflowVersionDefinition>, ExposurePersistenceProvider<DataflowVersionDefinition> {
	
	boolean exists(String dataflowId);
	
	DataflowDefinition load(String dataflowId); 
	
    String save(DataflowDefinition dataflowDefinition);
	
	/**
	 * Works on the current working version, while load and save work on the whole
	 * DataflowDefinition.
	 */
	DataflowVersionDefinition loadCurrent(String dataflowId);
	
	String findCurrentSavedVersionId(String dataflowId);
	
	DataflowDescriptor loadCurrentDescriptor(String dataflowId);
	
	void saveCurrent(DataflowVersionDefinition currentVersionDefinition);
	
	void remove(String dataflowName);
	
	void expose(String dataflowName);
	
	void unexpose(String dataflowName);
	
	Collection<DataflowDescriptor> list();
	
	/**
	 * Paired with checkOut, which records an owner id for a dataflow, and with checkIn, which
	 * releases it with a force flag and is the only method here declared to throw
	 * DataflowConfigurationException.
	 */
	String getCheckedOutUser(String name);
	
	void checkOut(String dataflowId, String ownerId);
	
	void checkIn(String dataflowId, boolean force) throws DataflowConfigurationException;
	
	Collection<DataflowStage> listStages();
	
	/**
	 * @param tableName
	 *            source resource table name
	 * @param isDescriptor
	 *            if true then the source is assumed to be a View otherwise the source is assumed to be a Field
	 * @return the collection of names of dataflow versions that use the resource
	 */
	Set<String> listConnectedDataflowNamesByStage(String tableName, boolean isDescriptor);
	
	/**
	 * Unlike listConnectedDataflowNamesByStage, this returns full descriptors and takes only the
	 * table name, with no View-or-Field choice.
	 */
	Collection<DataflowDescriptor> listConnectedDataflowsByStage(String tableName);
	
	Collection<DataflowDescriptor> listConnectedDataflowsByReportTemplate(String name);
	
	boolean isVersionExposed(String versionId);
	
	boolean adjustInputsForEWS(ImportedDataflow container);
	
	DataflowDescriptor loadDataflowDescriptorById(String dataflowId);
}
