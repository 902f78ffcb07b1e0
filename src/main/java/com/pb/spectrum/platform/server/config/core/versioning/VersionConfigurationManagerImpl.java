/*
 * Keeps one version persistence per flow kind, and the dataflow and process-flow managers, all
 * given through setters before use. Lookups by version id do not know the flow kind, so
 * getVersion, update and removeVersion first search the registered providers for the one that
 * loads the id, then work on that provider alone. Both commits set the name and comment on the
 * definition, hand it to the flow's manager to add or update, and return the version id the
 * definition holds afterwards. The history is read from the provider chosen by the given kind.
 */
package com.pb.spectrum.platform.server.config.core.versioning;

import com.pb.spectrum.platform.server.config.api.dataflow.DataflowConfigurationException;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;
import com.pb.spectrum.platform.server.config.api.flow.EntityType;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowConfigurationException;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowVersionDefinition;
import com.pb.spectrum.platform.server.config.api.versioning.Version;
import com.pb.spectrum.platform.server.config.core.dataflow.DataflowConfigurationManager;
import com.pb.spectrum.platform.server.config.core.processflow.ProcessFlowConfigurationManager;
import com.pb.spectrum.platform.server.config.core.versioning.persistence.VersionPersistenceProvider;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Reads and changes the versions that the persistence of each kind of flow keeps. Commits go through
 * the dataflow and process-flow managers, which add or update the flow as a new version.
 */
public class VersionConfigurationManagerImpl implements VersionConfigurationManager {

	/**
	 * One provider per EntityType, and a later set for the same type replaces the earlier one.
	 * EnumMap iterates in the enum's declaration order, so holding() asks the providers in that
	 * order.
	 */
	private final Map<EntityType, VersionPersistenceProvider<? extends Version>> providers = new EnumMap<>(EntityType.class);
	/**
	 * Only the dataflow commit uses this; it must be set before that commit is called.
	 */
	private DataflowConfigurationManager dataflowConfigurationManager;
	private ProcessFlowConfigurationManager processFlowConfigurationManager;

	public void setVersionPersistenceProvider(EntityType entityType, VersionPersistenceProvider<? extends Version> provider) {
		providers.put(entityType, provider);
	}

	public void setDataflowConfigurationManager(DataflowConfigurationManager dataflowConfigurationManager) {
		this.dataflowConfigurationManager = dataflowConfigurationManager;
	}

	public void setProcessFlowConfigurationManager(ProcessFlowConfigurationManager processFlowConfigurationManager) {
		this.processFlowConfigurationManager = processFlowConfigurationManager;
	}

	/**
	 * The persistence that keeps the version of that id.
	 */
	private VersionPersistenceProvider<? extends Version> holding(String versionId) {
		// Each provider loads the id until one returns non-null, so a lookup can cost one load per
		// provider. With no match, or with no provider registered, it throws
		// IllegalArgumentException. If two providers held the id, the first in enum order wins.
		return providers.values().stream().filter(provider -> provider.loadVersion(versionId) != null).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("No version with id " + versionId));
	}

	@Override
	public Version getVersion(String versionId) {
		// The version is loaded a second time from the provider found, so a hit costs at least two
		// loads.
		return holding(versionId).loadVersion(versionId);
	}

	/**
	 * Sets both fields as given, null included, so a null comment clears the old one.
	 */
	private static void name(Version version, String versionName, String comment) {
		version.setVersionName(versionName);
		version.setComment(comment);
	}

	@Override
	public String commit(DataflowVersionDefinition dataflow, String versionName, String comment) throws DataflowConfigurationException {
		// The name and comment go onto the definition first, so that the manager stores them with
		// the new version.
		name(dataflow, versionName, comment);
		// The flow is looked up by its name; a known name is updated, any other is added.
		if (dataflowConfigurationManager.dataflowExists(dataflow.getName())) {
			dataflowConfigurationManager.updateDataflow(dataflow);
		} else {
			dataflowConfigurationManager.addDataflow(dataflow);
		}
		// Read only after the manager returns, so the id is whatever the definition holds once it
		// is stored.
		return dataflow.getVersionId();
	}

	@Override
	public String commit(ProcessFlowVersionDefinition processFlow, String versionName, String comment) throws ProcessFlowConfigurationException {
		name(processFlow, versionName, comment);
		// Same add-or-update choice by name as the dataflow commit.
		if (processFlowConfigurationManager.processFlowExists(processFlow.getName())) {
			processFlowConfigurationManager.updateDefinition(processFlow);
		} else {
			processFlowConfigurationManager.addDefinition(processFlow);
		}
		return processFlow.getVersionId();
	}

	@Override
	public void update(String versionId, String versionName, String comment) {
		// The generic helper captures the provider's wildcard type, so the version it loads has
		// the type that updateVersion accepts.
		update(holding(versionId), versionId, versionName, comment);
	}

	private static <T extends Version> void update(VersionPersistenceProvider<T> provider, String versionId, String versionName, String comment) {
		T version = provider.loadVersion(versionId);
		// Only the name and comment change; the version goes back to the same provider that loaded
		// it.
		name(version, versionName, comment);
		provider.updateVersion(version);
	}

	@Override
	public List<VersionHistory> getVersionHistory(String entityId, EntityType entityType) {
		// The kind picks the provider directly, without the search that holding() does.
		VersionPersistenceProvider<? extends Version> provider = providers.get(entityType);
		// The provider's order is kept, and each entry asks the provider separately whether that
		// version is exposed.
		return provider.listVersions(entityId).stream()
				.map(version -> new VersionHistory(version, provider.isVersionExposed(version.getVersionId())))
				.collect(Collectors.toList());
	}

	@Override
	public synchronized void removeVersion(String versionId) {
		VersionPersistenceProvider<? extends Version> provider = holding(versionId);
		String flowId = provider.loadVersion(versionId).getName();
		// For example, with versions v1, v2 and v3, where v3 is the newest and v1 is exposed, only
		// v2 can be removed.
		if (versionId.equals(provider.loadCurrent(flowId).getVersionId()) || provider.isVersionExposed(versionId)) {
			throw new IllegalStateException("Version " + versionId + " is the current or the exposed version of " + flowId);
		}
		provider.removeVersion(versionId);
	}
}
