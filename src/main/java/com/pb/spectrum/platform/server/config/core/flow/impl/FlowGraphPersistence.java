package com.pb.spectrum.platform.server.config.core.flow.impl;

import com.pb.spectrum.api.persistence.EntityManager;
import com.pb.spectrum.api.persistence.RelationshipManager;
import com.pb.spectrum.api.persistence.graph.Direction;
import com.pb.spectrum.platform.server.config.api.flow.FlowDefinition;
import com.pb.spectrum.platform.server.config.api.flow.UserAccountNode;
import com.pb.spectrum.platform.server.config.api.versioning.VersionDefinition;

import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

/**
 * Keeps flows of one kind in the store as a graph. Each flow is a {@code platform_Flow} node (keyed
 * by the flow's name) with edges to {@code platform_Version} nodes: a {@code version} edge to each
 * of its versions, a {@code currentSaved} edge to the newest and an {@code exposed} edge to the
 * exposed one, if any; and a {@code checkedOut} edge to the {@code platform_UserAccount} node
 * ({@link UserAccountNode}) of the user who has it checked out.
 *
 * @param <F> the flow nodes' type
 * @param <V> the version nodes' type
 */
public abstract class FlowGraphPersistence<F extends FlowDefinition, V extends VersionDefinition> {

	public static final String VERSION = "version";
	public static final String CURRENT_SAVED = "currentSaved";
	public static final String EXPOSED = "exposed";
	public static final String CHECKED_OUT = "checkedOut";

	private final Class<F> flowType;
	private final Class<V> versionType;
	protected EntityManager entityManager;
	protected RelationshipManager relationshipManager;

	protected FlowGraphPersistence(Class<F> flowType, Class<V> versionType) {
		this.flowType = flowType;
		this.versionType = versionType;
	}

	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	public void setRelationshipManager(RelationshipManager relationshipManager) {
		this.relationshipManager = relationshipManager;
	}

	protected <T> List<T> related(String flowId, String type, Class<T> target) {
		return relationshipManager.findRelated(flowType, flowId, type, target, Direction.OUTGOING).asList();
	}

	private <T> T relatedOne(String flowId, String type, Class<T> target) {
		return related(flowId, type, target).stream().findFirst().orElse(null);
	}

	private synchronized void relateOnly(String flowId, String type, Class<?> target, String targetId) {
		relationshipManager.unrelate(flowType, flowId, type);
		relationshipManager.relate(flowType, flowId, type, target, targetId);
	}

	public boolean exists(String flowId) {
		return load(flowId) != null;
	}

	public F load(String flowId) {
		return flowId == null ? null : entityManager.find(flowType, flowId);
	}

	public String save(F flow) {
		return entityManager.persist(flow).getId();
	}

	/**
	 * The flows kept, in the order they were first stored.
	 */
	protected List<F> flows() {
		return entityManager.<F>createQuery(entityManager.createStatementBuilder().select(flowType)).execute().asList();
	}

	/**
	 * The current versions of the flows kept, in the order the flows were first stored.
	 */
	protected Stream<V> currents() {
		return flows().stream().map(flow -> loadCurrent(flow.getId())).filter(Objects::nonNull);
	}

	public V loadCurrent(String flowId) {
		return relatedOne(flowId, CURRENT_SAVED, versionType);
	}

	/**
	 * Stores the definition as a new version of its flow, whose node must be stored, and makes it the
	 * current one. Unless it has a version name, it is named by its number among the flow's versions.
	 */
	public synchronized void saveCurrent(V version) {
		String flowId = version.getName();
		if (version.getVersionName() == null) {
			version.setVersionName(String.valueOf(related(flowId, VERSION, versionType).size() + 1));
		}
		version.setVersionId(null);
		String versionId = entityManager.persist(version).getVersionId();
		relationshipManager.relate(flowType, flowId, VERSION, versionType, versionId);
		relateOnly(flowId, CURRENT_SAVED, versionType, versionId);
	}

	public synchronized void remove(String flowId) {
		related(flowId, VERSION, versionType).forEach(version -> entityManager.remove(versionType, version.getVersionId()));
		entityManager.remove(flowType, flowId);
	}

	public V loadVersion(String versionId) {
		return entityManager.find(versionType, versionId);
	}

	public List<V> listVersions(String flowId) {
		return related(flowId, VERSION, versionType);
	}

	public void updateVersion(V version) {
		entityManager.persist(version);
	}

	public void removeVersion(String versionId) {
		entityManager.remove(versionType, versionId);
	}

	public void exposeVersion(V version) {
		relateOnly(version.getName(), EXPOSED, versionType, version.getVersionId());
	}

	public V loadExposed(String flowId) {
		return relatedOne(flowId, EXPOSED, versionType);
	}

	public void unexpose(String flowId) {
		relationshipManager.unrelate(flowType, flowId, EXPOSED);
	}

	public boolean isVersionExposed(String versionId) {
		V version = loadVersion(versionId);
		V exposed = version == null ? null : loadExposed(version.getName());
		return exposed != null && exposed.getVersionId().equals(versionId);
	}

	public String getCheckedOutUser(String flowId) {
		UserAccountNode user = relatedOne(flowId, CHECKED_OUT, UserAccountNode.class);
		return user == null ? null : user.getName();
	}

	/**
	 * Checks the flow of the id out to the user of that name.
	 */
	public synchronized void checkOut(String flowId, String user) {
		entityManager.persist(new UserAccountNode(user));
		relateOnly(flowId, CHECKED_OUT, UserAccountNode.class, user);
	}

	/**
	 * Releases the flow; unless forced, it must be checked out.
	 *
	 * @return whether it was released
	 */
	protected synchronized boolean release(String flowId, boolean force) {
		if (!force && getCheckedOutUser(flowId) == null) {
			return false;
		}
		relationshipManager.unrelate(flowType, flowId, CHECKED_OUT);
		return true;
	}
}
