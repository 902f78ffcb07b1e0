/*
 * Exposes version operations as a SOAP web service by handing each call to a
 * VersionConfigurationManager. Incoming dataflow and process flow definitions go through their
 * converters into platform version definitions before commit. Looked-up Version objects go out
 * through one of two converters. Collaborators come in through the setters and are shared by all
 * methods; any that is left unset makes its methods fail with a NullPointerException, which is
 * caught and wrapped like any other failure. Every public method catches any Exception and
 * rethrows it as a VersioningManagerServiceException with the original as its cause.
 */
package com.g1.dcg.managers.versioning;

import com.g1.dcg.manager.Manager;
import com.g1.dcg.managers.common.VersioningManagerServiceException;
import com.g1.dcg.managers.dataflow.DataflowDefinitionConverter;
import com.g1.dcg.managers.dataflow.DataflowDefinitionWS;
import com.g1.dcg.managers.processflow.ProcessFlowDefinitionConverter;
import com.g1.dcg.managers.processflow.ProcessFlowDefinitionWS;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;
import com.pb.spectrum.platform.server.config.api.flow.EntityType;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowVersionDefinition;
import com.pb.spectrum.platform.server.config.api.versioning.Version;
import com.pb.spectrum.platform.server.config.core.versioning.VersionConfigurationManager;
import com.pb.spectrum.platform.server.config.core.versioning.VersionHistory;

import java.util.List;

import javax.jws.WebService;

@Manager
@WebService(serviceName = "VersionManagerService", portName = "VersionManagerServicePortType", endpointInterface = "com.g1.dcg.managers.versioning.VersioningManagerService")
public class VersioningManagerServiceImpl implements VersioningManagerService {
	/**
	 * Backing store for every lookup, commit, update and removal made by the public methods.
	 */
	private VersionConfigurationManager versionConfigurationManager;
	private DataflowDefinitionConverter dataflowConverter;
	private ProcessFlowDefinitionConverter processFlowConverter;
	private VersionableConverter versionableConverter;
	private VersionConverter versionConverter;

	public VersioningManagerServiceImpl() {
	}

	public void setVersionConfigurationManager(
			VersionConfigurationManager versionConfigurationManager) {
		this.versionConfigurationManager = versionConfigurationManager;
	}

	public void setDataflowConverter(DataflowDefinitionConverter dataflowConverter) {
		this.dataflowConverter = dataflowConverter;
	}

	public void setProcessFlowConverter(ProcessFlowDefinitionConverter processFlowConverter) {
		this.processFlowConverter = processFlowConverter;
	}

	public void setVersionableConverter(VersionableConverter versionableConverter) {
		this.versionableConverter = versionableConverter;
	}

	public void setVersionConverter(VersionConverter versionConverter) {
		this.versionConverter = versionConverter;
	}

	@Override
	public VersionableWS getVersionable(final String versionId) throws VersioningManagerServiceException {
		try {
			// getVersionable and getVersion do the same lookup and differ only in which converter
			// shapes the result.
			Version version = versionConfigurationManager.getVersion(versionId);
			return versionableConverter.convert(version);
		} catch (Exception e) {
			throw new VersioningManagerServiceException(e);
		}
	}

	@Override
	public VersionWS getVersion(final String versionId) throws VersioningManagerServiceException {
		try {
			Version version = versionConfigurationManager.getVersion(versionId);
			return versionConverter.convert(version);
		} catch (Exception e) {
			throw new VersioningManagerServiceException(e);
		}
	}

	@Override
	public String commitDataflow(final DataflowDefinitionWS dataflowDefinition, final String name, final String comment) throws VersioningManagerServiceException
	{
		try {
			// The web-service definition is converted first, so a conversion failure stops the
			// call before anything is committed.
			DataflowVersionDefinition dataflowVersionDefinition = dataflowConverter.convert(dataflowDefinition);
			// Returns the string that the manager's commit yields, unchanged.
			return versionConfigurationManager.commit(dataflowVersionDefinition, name, comment);
		} catch (Exception e) {
			throw new VersioningManagerServiceException(e);
		}
	}

	@Override
	public String commitProcessFlow(final ProcessFlowDefinitionWS processFlowDefinition, final String name, final String comment) throws VersioningManagerServiceException
	{
		try {
			// Same convert-then-commit order as commitDataflow, using the process flow converter
			// and the same commit entry point on the manager.
			ProcessFlowVersionDefinition processFlowVersionDefinition = processFlowConverter.convert(processFlowDefinition);
			return versionConfigurationManager.commit(processFlowVersionDefinition, name, comment);
		} catch (Exception e) {
			throw new VersioningManagerServiceException(e);
		}
	}

	@Override
	public void update(final String versionId, final String name, final String comment) throws VersioningManagerServiceException
	{
		try {
			// No checks are made here on versionId, name or comment before they reach the manager.
			versionConfigurationManager.update(versionId, name, comment);
		} catch (Exception e) {
			throw new VersioningManagerServiceException(e);
		}
	}

	@Override
	public List<VersionHistory> getVersionHistory(final String entityId, final String entityType) throws VersioningManagerServiceException
	{
		try {
			// entityType is turned into an EntityType by valueOf, so it must name a constant
			// exactly. For example, "Dataflow" gives EntityType.Dataflow, while a null or
			// unmatched string throws inside the try and comes back wrapped.
			return versionConfigurationManager.getVersionHistory(entityId, EntityType.valueOf(entityType));
		} catch (Exception e) {
			throw new VersioningManagerServiceException(e);
		}
	}

	@Override
	public void removeVersion(String versionId) throws VersioningManagerServiceException {
		try {
			// The method returns nothing, so success shows only as the absence of an exception.
			versionConfigurationManager.removeVersion(versionId);
		} catch (Exception e) {
			throw new VersioningManagerServiceException(e);
		}
	}
}
