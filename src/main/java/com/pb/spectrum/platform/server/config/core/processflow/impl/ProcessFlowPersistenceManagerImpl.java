/*
 * Adapts the generic flow-graph persistence to process flows, and builds descriptors from each
 * flow's current version and published state. Listing walks every stored flow through the base
 * class's flows() and currents(), so its work grows with the number of process flows. Connected
 * process flows are found by matching the activity names in current versions only.
 */
package com.pb.spectrum.platform.server.config.core.processflow.impl;

import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowConfigurationException;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowDefinition;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowVersionDefinition;
import com.pb.spectrum.platform.server.config.core.flow.impl.FlowGraphPersistence;
import com.pb.spectrum.platform.server.config.core.processflow.ProcessFlowDescriptor;
import com.pb.spectrum.platform.server.config.core.processflow.persistence.ProcessFlowPersistenceManager;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Keeps process flows in the store in the graph shape of dataflows ({@link FlowGraphPersistence}):
 * each process flow is a {@code platform_Flow} node ({@link ProcessFlowDefinition}, entityType
 * ProcessFlow) with its {@code platform_Version} nodes ({@link ProcessFlowVersionDefinition}).
 */
public class ProcessFlowPersistenceManagerImpl extends FlowGraphPersistence<ProcessFlowDefinition, ProcessFlowVersionDefinition>
		implements ProcessFlowPersistenceManager {

	/**
	 * Passes both classes so the base class stores and loads these types.
	 */
	public ProcessFlowPersistenceManagerImpl() {
		super(ProcessFlowDefinition.class, ProcessFlowVersionDefinition.class);
	}

	@Override
	public ProcessFlowDescriptor loadCurrentDescriptor(String processFlowId) {
		// When no current version exists there is no such process flow, so the result is null
		// rather than a descriptor.
		ProcessFlowVersionDefinition current = loadCurrent(processFlowId);
		if (current == null) {
			return null;
		}
		ProcessFlowDescriptor descriptor = new ProcessFlowDescriptor();
		// The name fills both id and name, since a process flow's id is its name.
		descriptor.setId(current.getName());
		descriptor.setName(current.getName());
		descriptor.setCreatedBy(current.getCreatedBy());
		descriptor.setCreatedDate(current.getCreatedDate());
		descriptor.setLastModifiedBy(current.getLastModifiedBy());
		descriptor.setLastModifiedDate(current.getLastModifiedDate());
		// The process flow is marked published when a published version of it exists.
		descriptor.setExposed(loadExposed(processFlowId) != null);
		return descriptor;
	}

	@Override
	public Collection<ProcessFlowDescriptor> list() {
		return listDescriptors();
	}

	@Override
	public List<ProcessFlowDescriptor> listDescriptors() {
		// Process flows without a current version yield null and are dropped by the filter.
		return flows().stream().map(flow -> loadCurrentDescriptor(flow.getId())).filter(Objects::nonNull).collect(Collectors.toList());
	}

	@Override
	public ProcessFlowDescriptor getProcessFlowDescriptorById(String processFlowId) {
		return loadCurrentDescriptor(processFlowId);
	}

	@Override
	public ProcessFlowDescriptor getProcessFlowDescriptorByName(String processFlowName) {
		return loadCurrentDescriptor(processFlowName);
	}

	/**
	 * Releases the process flow; unless forced, it must be checked out.
	 */
	@Override
	public synchronized void checkIn(String processFlowId, boolean override) throws ProcessFlowConfigurationException {
		// A false result from release becomes this exception.
		if (!release(processFlowId, override)) {
			throw new ProcessFlowConfigurationException("Process flow " + processFlowId + " is not checked out");
		}
	}

	/**
	 * The current versions of the process flows with an activity that runs the dataflow or stage of
	 * that name.
	 */
	@Override
	public List<ProcessFlowVersionDefinition> listConnected(String name) {
		// Only current versions are searched, so a match in an older version does not count. For
		// example, a current version with activities "Load" and "Score" matches the name "Score".
		return currents().filter(current -> current.getActivities().stream().anyMatch(activity -> name.equals(activity.getActivityName())))
				.collect(Collectors.toList());
	}

	@Override
	public List<ProcessFlowDescriptor> listConnectedDescriptors(String name) {
		// Each match becomes a descriptor by loading that process flow's current version again by
		// its name.
		return listConnected(name).stream().map(version -> loadCurrentDescriptor(version.getName())).collect(Collectors.toList());
	}
}
