package com.pb.spectrum.platform.server.config.core.dataflow.impl;

import com.pb.spectrum.platform.server.config.api.dataflow.DataflowConfigurationException;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowDefinition;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;
import com.pb.spectrum.platform.server.config.core.dataflow.DataflowDescriptor;
import com.pb.spectrum.platform.server.config.core.dataflow.DataflowStage;
import com.pb.spectrum.platform.server.config.core.dataflow.persistence.DataflowPersistenceManager;
import com.pb.spectrum.platform.server.config.core.flow.impl.FlowGraphPersistence;

import java.util.Collection;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Keeps dataflows in the store as a graph ({@link FlowGraphPersistence}): each dataflow is a
 * {@code platform_Flow} node ({@link DataflowDefinition}) with its {@code platform_Version} nodes
 * ({@link DataflowVersionDefinition}).
 */
public class DataflowPersistenceManagerImpl extends FlowGraphPersistence<DataflowDefinition, DataflowVersionDefinition>
		implements DataflowPersistenceManager {

	public DataflowPersistenceManagerImpl() {
		super(DataflowDefinition.class, DataflowVersionDefinition.class);
	}

	@Override
	public String findCurrentSavedVersionId(String dataflowId) {
		DataflowVersionDefinition current = loadCurrent(dataflowId);
		return current == null ? null : current.getVersionId();
	}

	@Override
	public DataflowDescriptor loadCurrentDescriptor(String dataflowId) {
		DataflowVersionDefinition current = loadCurrent(dataflowId);
		return current == null ? null : new DataflowDescriptor(current, loadExposed(dataflowId) != null);
	}

	/**
	 * Exposes the dataflow's current version.
	 */
	@Override
	public void expose(String dataflowName) {
		exposeVersion(loadCurrent(dataflowName));
	}

	@Override
	public Collection<DataflowDescriptor> list() {
		return flows().stream().map(dataflow -> loadCurrentDescriptor(dataflow.getId())).filter(Objects::nonNull)
				.collect(Collectors.toList());
	}

	@Override
	public DataflowDescriptor loadDataflowDescriptorById(String dataflowId) {
		return loadCurrentDescriptor(dataflowId);
	}

	/**
	 * Releases the dataflow; unless forced, it must be checked out.
	 */
	@Override
	public synchronized void checkIn(String dataflowId, boolean force) throws DataflowConfigurationException {
		if (!release(dataflowId, force)) {
			throw new DataflowConfigurationException("Dataflow " + dataflowId + " is not checked out");
		}
	}

	/**
	 * The stages of the definition and of the subflows embedded in it.
	 */
	private static Stream<DataflowStage> stages(DataflowVersionDefinition definition) {
		return definition.getStages().stream().flatMap(stage -> stage.getChildDataflowDefinition() == null ? Stream.of(stage)
				: Stream.concat(Stream.of(stage), stages(stage.getChildDataflowDefinition())));
	}

	private Stream<DataflowVersionDefinition> using(String stageName) {
		return currents().filter(definition -> stages(definition).anyMatch(stage -> stageName.equals(stage.getStageName())));
	}

	private Collection<DataflowDescriptor> descriptors(Stream<DataflowVersionDefinition> definitions) {
		return definitions.map(definition -> loadCurrentDescriptor(definition.getId())).collect(Collectors.toList());
	}

	/**
	 * The stages of the current versions of all dataflows.
	 */
	@Override
	public Collection<DataflowStage> listStages() {
		return currents().flatMap(DataflowPersistenceManagerImpl::stages).collect(Collectors.toList());
	}

	/**
	 * The names of the dataflows whose current version runs the stage of that name, at any depth;
	 * views and fields alike are matched by the stage name.
	 */
	@Override
	public Set<String> listConnectedDataflowNamesByStage(String tableName, boolean isDescriptor) {
		return using(tableName).map(DataflowVersionDefinition::getName).collect(Collectors.toSet());
	}

	@Override
	public Collection<DataflowDescriptor> listConnectedDataflowsByStage(String tableName) {
		return descriptors(using(tableName));
	}

	@Override
	public Collection<DataflowDescriptor> listConnectedDataflowsByReportTemplate(String name) {
		Predicate<DataflowVersionDefinition> writes = definition -> definition.getReports().stream()
				.anyMatch(report -> name.equals(report.getReportTemplateName()));
		return descriptors(currents().filter(writes));
	}

	/**
	 * Imported dataflows keep their inputs as they are: nothing is adjusted.
	 */
	@Override
	public boolean adjustInputsForEWS(ImportedDataflow container) {
		return false;
	}
}
