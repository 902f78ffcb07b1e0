package com.pb.spectrum.platform.server.config.core.dataflow.impl;

import com.pb.spectrum.api.persistence.EntityManager;
import com.pb.spectrum.api.persistence.RelationshipManager;
import com.pb.spectrum.api.persistence.graph.Direction;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowConfigurationException;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowDefinition;
import com.pb.spectrum.platform.server.config.api.dataflow.DataflowVersionDefinition;
import com.pb.spectrum.platform.server.config.api.flow.UserAccountNode;
import com.pb.spectrum.platform.server.config.core.dataflow.DataflowDescriptor;
import com.pb.spectrum.platform.server.config.core.dataflow.DataflowStage;
import com.pb.spectrum.platform.server.config.core.dataflow.persistence.DataflowPersistenceManager;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Keeps dataflows in the store as a graph. Each dataflow is a {@code platform_Flow} node
 * ({@link DataflowDefinition}, keyed by the dataflow's name) with edges to {@code platform_Version}
 * nodes ({@link DataflowVersionDefinition}): a {@code version} edge to each of its versions, a
 * {@code currentSaved} edge to the newest and an {@code exposed} edge to the exposed one, if any; and
 * a {@code checkedOut} edge to the {@code platform_UserAccount} node ({@link UserAccountNode}) of the
 * user who has it checked out.
 */
public class DataflowPersistenceManagerImpl implements DataflowPersistenceManager {

	public static final String VERSION = "version";
	public static final String CURRENT_SAVED = "currentSaved";
	public static final String EXPOSED = "exposed";
	public static final String CHECKED_OUT = "checkedOut";

	private EntityManager entityManager;
	private RelationshipManager relationshipManager;

	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	public void setRelationshipManager(RelationshipManager relationshipManager) {
		this.relationshipManager = relationshipManager;
	}

	private <T> List<T> related(String dataflowId, String type, Class<T> target) {
		return relationshipManager.findRelated(DataflowDefinition.class, dataflowId, type, target, Direction.OUTGOING).asList();
	}

	private <T> T relatedOne(String dataflowId, String type, Class<T> target) {
		return related(dataflowId, type, target).stream().findFirst().orElse(null);
	}

	private synchronized void relateOnly(String dataflowId, String type, Class<?> target, String targetId) {
		relationshipManager.unrelate(DataflowDefinition.class, dataflowId, type);
		relationshipManager.relate(DataflowDefinition.class, dataflowId, type, target, targetId);
	}

	@Override
	public boolean exists(String dataflowId) {
		return load(dataflowId) != null;
	}

	@Override
	public DataflowDefinition load(String dataflowId) {
		return entityManager.find(DataflowDefinition.class, dataflowId);
	}

	@Override
	public String save(DataflowDefinition dataflowDefinition) {
		return entityManager.persist(dataflowDefinition).getId();
	}

	@Override
	public DataflowVersionDefinition loadCurrent(String dataflowId) {
		return relatedOne(dataflowId, CURRENT_SAVED, DataflowVersionDefinition.class);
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
	 * Stores the definition as a new version of its dataflow, whose node must be stored, and makes
	 * it the current one. Unless it has a version name, it is named by its number among the
	 * dataflow's versions.
	 */
	@Override
	public synchronized void saveCurrent(DataflowVersionDefinition currentVersionDefinition) {
		String dataflowId = currentVersionDefinition.getId();
		if (currentVersionDefinition.getVersionName() == null) {
			currentVersionDefinition.setVersionName(String.valueOf(related(dataflowId, VERSION, DataflowVersionDefinition.class).size() + 1));
		}
		currentVersionDefinition.setVersionId(null);
		entityManager.persist(currentVersionDefinition);
		String versionId = currentVersionDefinition.getVersionId();
		relationshipManager.relate(DataflowDefinition.class, dataflowId, VERSION, DataflowVersionDefinition.class, versionId);
		relateOnly(dataflowId, CURRENT_SAVED, DataflowVersionDefinition.class, versionId);
	}

	@Override
	public synchronized void remove(String dataflowName) {
		related(dataflowName, VERSION, DataflowVersionDefinition.class)
				.forEach(version -> entityManager.remove(DataflowVersionDefinition.class, version.getVersionId()));
		entityManager.remove(DataflowDefinition.class, dataflowName);
	}

	@Override
	public DataflowVersionDefinition loadVersion(String versionId) {
		return entityManager.find(DataflowVersionDefinition.class, versionId);
	}

	@Override
	public void exposeVersion(DataflowVersionDefinition version) {
		relateOnly(version.getId(), EXPOSED, DataflowVersionDefinition.class, version.getVersionId());
	}

	@Override
	public DataflowVersionDefinition loadExposed(String flowId) {
		return relatedOne(flowId, EXPOSED, DataflowVersionDefinition.class);
	}

	/**
	 * Exposes the dataflow's current version.
	 */
	@Override
	public void expose(String dataflowName) {
		exposeVersion(loadCurrent(dataflowName));
	}

	@Override
	public void unexpose(String dataflowName) {
		relationshipManager.unrelate(DataflowDefinition.class, dataflowName, EXPOSED);
	}

	@Override
	public boolean isVersionExposed(String versionId) {
		DataflowVersionDefinition version = loadVersion(versionId);
		DataflowVersionDefinition exposed = version == null ? null : loadExposed(version.getId());
		return exposed != null && exposed.getVersionId().equals(versionId);
	}

	@Override
	public Collection<DataflowDescriptor> list() {
		return entityManager.<DataflowDefinition>createQuery(entityManager.createStatementBuilder().select(DataflowDefinition.class))
				.execute().asList().stream().map(dataflow -> loadCurrentDescriptor(dataflow.getId())).filter(Objects::nonNull)
				.collect(Collectors.toList());
	}

	@Override
	public DataflowDescriptor loadDataflowDescriptorById(String dataflowId) {
		return loadCurrentDescriptor(dataflowId);
	}

	@Override
	public String getCheckedOutUser(String name) {
		UserAccountNode user = relatedOne(name, CHECKED_OUT, UserAccountNode.class);
		return user == null ? null : user.getName();
	}

	@Override
	public synchronized void checkOut(String dataflowId, String ownerId) {
		entityManager.persist(new UserAccountNode(ownerId));
		relateOnly(dataflowId, CHECKED_OUT, UserAccountNode.class, ownerId);
	}

	/**
	 * Releases the dataflow; unless forced, it must be checked out.
	 */
	@Override
	public synchronized void checkIn(String dataflowId, boolean force) throws DataflowConfigurationException {
		if (!force && getCheckedOutUser(dataflowId) == null) {
			throw new DataflowConfigurationException("Dataflow " + dataflowId + " is not checked out");
		}
		relationshipManager.unrelate(DataflowDefinition.class, dataflowId, CHECKED_OUT);
	}

	private Stream<DataflowVersionDefinition> currents() {
		return list().stream().map(descriptor -> loadCurrent(descriptor.getId()));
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
