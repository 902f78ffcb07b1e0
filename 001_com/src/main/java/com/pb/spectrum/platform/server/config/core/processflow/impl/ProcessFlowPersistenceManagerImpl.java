package com.pb.spectrum.platform.server.config.core.processflow.impl;

import com.pb.spectrum.api.persistence.EntityManager;
import com.pb.spectrum.api.persistence.RelationshipManager;
import com.pb.spectrum.api.persistence.graph.Direction;
import com.pb.spectrum.platform.server.config.api.flow.UserAccountNode;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowConfigurationException;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowDefinition;
import com.pb.spectrum.platform.server.config.api.processflow.ProcessFlowVersionDefinition;
import com.pb.spectrum.platform.server.config.core.processflow.ProcessFlowDescriptor;
import com.pb.spectrum.platform.server.config.core.processflow.persistence.ProcessFlowPersistenceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Keeps process flows in the store in the graph shape of dataflows: each process flow is a
 * {@code platform_Flow} node ({@link ProcessFlowDefinition}, entityType ProcessFlow, keyed by its
 * name) with a {@code version} edge to each of its {@code platform_Version} nodes
 * ({@link ProcessFlowVersionDefinition}), a {@code currentSaved} edge to the newest, an
 * {@code exposed} edge to the published one, if any, and a {@code checkedOut} edge to the
 * {@code platform_UserAccount} node of the user who has it checked out.
 */
public class ProcessFlowPersistenceManagerImpl implements ProcessFlowPersistenceManager {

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

	private <T> List<T> related(String processFlowId, String type, Class<T> target) {
		return relationshipManager.findRelated(ProcessFlowDefinition.class, processFlowId, type, target, Direction.OUTGOING).asList();
	}

	private <T> T relatedOne(String processFlowId, String type, Class<T> target) {
		return related(processFlowId, type, target).stream().findFirst().orElse(null);
	}

	private synchronized void relateOnly(String processFlowId, String type, Class<?> target, String targetId) {
		relationshipManager.unrelate(ProcessFlowDefinition.class, processFlowId, type);
		relationshipManager.relate(ProcessFlowDefinition.class, processFlowId, type, target, targetId);
	}

	@Override
	public boolean exists(String processFlowId) {
		return load(processFlowId) != null;
	}

	@Override
	public ProcessFlowDefinition load(String processFlowId) {
		return processFlowId == null ? null : entityManager.find(ProcessFlowDefinition.class, processFlowId);
	}

	@Override
	public String save(ProcessFlowDefinition processFlowDefinition) {
		return entityManager.persist(processFlowDefinition).getId();
	}

	@Override
	public ProcessFlowVersionDefinition loadCurrent(String processFlowId) {
		return relatedOne(processFlowId, CURRENT_SAVED, ProcessFlowVersionDefinition.class);
	}

	@Override
	public ProcessFlowDescriptor loadCurrentDescriptor(String processFlowId) {
		ProcessFlowVersionDefinition current = loadCurrent(processFlowId);
		if (current == null) {
			return null;
		}
		ProcessFlowDescriptor descriptor = new ProcessFlowDescriptor();
		descriptor.setId(current.getName());
		descriptor.setName(current.getName());
		descriptor.setCreatedBy(current.getCreatedBy());
		descriptor.setCreatedDate(current.getCreatedDate());
		descriptor.setLastModifiedBy(current.getLastModifiedBy());
		descriptor.setLastModifiedDate(current.getLastModifiedDate());
		descriptor.setExposed(loadExposed(processFlowId) != null);
		return descriptor;
	}

	/**
	 * Stores the definition as a new version of its process flow, whose node must be stored, and
	 * makes it the current one. Unless it has a version name, it is named by its number among the
	 * process flow's versions.
	 */
	@Override
	public synchronized void saveCurrent(ProcessFlowVersionDefinition versionDefinition) {
		String processFlowId = versionDefinition.getName();
		if (versionDefinition.getVersionName() == null) {
			versionDefinition.setVersionName(String.valueOf(related(processFlowId, VERSION, ProcessFlowVersionDefinition.class).size() + 1));
		}
		versionDefinition.setVersionId(null);
		String versionId = entityManager.persist(versionDefinition).getVersionId();
		relationshipManager.relate(ProcessFlowDefinition.class, processFlowId, VERSION, ProcessFlowVersionDefinition.class, versionId);
		relateOnly(processFlowId, CURRENT_SAVED, ProcessFlowVersionDefinition.class, versionId);
	}

	@Override
	public synchronized void remove(String processFlowId) {
		related(processFlowId, VERSION, ProcessFlowVersionDefinition.class)
				.forEach(version -> entityManager.remove(ProcessFlowVersionDefinition.class, version.getVersionId()));
		entityManager.remove(ProcessFlowDefinition.class, processFlowId);
	}

	@Override
	public ProcessFlowVersionDefinition loadVersion(String versionId) {
		return entityManager.find(ProcessFlowVersionDefinition.class, versionId);
	}

	@Override
	public void exposeVersion(ProcessFlowVersionDefinition version) {
		relateOnly(version.getName(), EXPOSED, ProcessFlowVersionDefinition.class, version.getVersionId());
	}

	@Override
	public ProcessFlowVersionDefinition loadExposed(String flowId) {
		return relatedOne(flowId, EXPOSED, ProcessFlowVersionDefinition.class);
	}

	@Override
	public void unexpose(String processFlowId) {
		relationshipManager.unrelate(ProcessFlowDefinition.class, processFlowId, EXPOSED);
	}

	@Override
	public boolean isVersionExposed(String versionId) {
		ProcessFlowVersionDefinition version = loadVersion(versionId);
		ProcessFlowVersionDefinition exposed = version == null ? null : loadExposed(version.getName());
		return exposed != null && exposed.getVersionId().equals(versionId);
	}

	@Override
	public Collection<ProcessFlowDescriptor> list() {
		return listDescriptors();
	}

	@Override
	public List<ProcessFlowDescriptor> listDescriptors() {
		return entityManager.<ProcessFlowDefinition>createQuery(entityManager.createStatementBuilder().select(ProcessFlowDefinition.class))
				.execute().asList().stream().map(flow -> loadCurrentDescriptor(flow.getId())).filter(Objects::nonNull)
				.collect(Collectors.toList());
	}

	@Override
	public ProcessFlowDescriptor getProcessFlowDescriptorById(String processFlowId) {
		return loadCurrentDescriptor(processFlowId);
	}

	@Override
	public ProcessFlowDescriptor getProcessFlowDescriptorByName(String processFlowName) {
		return loadCurrentDescriptor(processFlowName);
	}

	@Override
	public String getCheckedOutUser(String processFlowId) {
		UserAccountNode user = relatedOne(processFlowId, CHECKED_OUT, UserAccountNode.class);
		return user == null ? null : user.getName();
	}

	/**
	 * Checks the process flow of the first id out to the user named by the second.
	 */
	@Override
	public synchronized void checkOut(String processFlowId, String user) {
		entityManager.persist(new UserAccountNode(user));
		relateOnly(processFlowId, CHECKED_OUT, UserAccountNode.class, user);
	}

	/**
	 * Releases the process flow; unless forced, it must be checked out.
	 */
	@Override
	public synchronized void checkIn(String processFlowId, boolean override) throws ProcessFlowConfigurationException {
		if (!override && getCheckedOutUser(processFlowId) == null) {
			throw new ProcessFlowConfigurationException("Process flow " + processFlowId + " is not checked out");
		}
		relationshipManager.unrelate(ProcessFlowDefinition.class, processFlowId, CHECKED_OUT);
	}

	/**
	 * The current versions of the process flows with an activity that runs the dataflow or stage of
	 * that name.
	 */
	@Override
	public List<ProcessFlowVersionDefinition> listConnected(String name) {
		List<ProcessFlowVersionDefinition> connected = new ArrayList<>();
		for (ProcessFlowDescriptor descriptor : listDescriptors()) {
			ProcessFlowVersionDefinition current = loadCurrent(descriptor.getId());
			if (current.getActivities().stream().anyMatch(activity -> name.equals(activity.getActivityName()))) {
				connected.add(current);
			}
		}
		return connected;
	}

	@Override
	public List<ProcessFlowDescriptor> listConnectedDescriptors(String name) {
		return listConnected(name).stream().map(version -> loadCurrentDescriptor(version.getName())).collect(Collectors.toList());
	}
}
