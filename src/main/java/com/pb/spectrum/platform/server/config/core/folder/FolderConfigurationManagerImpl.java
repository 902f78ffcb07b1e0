package com.pb.spectrum.platform.server.config.core.folder;

import com.pb.spectrum.api.persistence.EntityManager;
import com.pb.spectrum.api.persistence.Id;
import com.pb.spectrum.api.persistence.NodeEntity;
import com.pb.spectrum.api.persistence.Property;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Keeps the folders in the store, one node a folder naming its parent's id; builds the tree on
 * reading. An unknown folder id is an IllegalArgumentException.
 */
public class FolderConfigurationManagerImpl implements FolderConfigurationManager {

	@NodeEntity(name = "Folder")
	static class Node {

		@Id
		private String id;

		@Property
		private String name;

		@Property
		private String parentId;
	}

	private EntityManager entityManager;

	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	public void start() {
		entityManager.registerEntity(Node.class);
	}

	private Node node(String id) {
		Node node = id == null ? null : entityManager.find(Node.class, id);
		if (node == null) {
			throw new IllegalArgumentException("No folder with id " + id);
		}
		return node;
	}

	private List<Node> nodes() {
		return entityManager.<Node>createQuery(entityManager.createStatementBuilder().select(Node.class)).execute().asList();
	}

	/**
	 * Adds the folder under the given parent, or as a root folder when the parent id is null; the
	 * folder gets an id when it has none.
	 */
	@Override
	public void addFolder(String parentId, Folder folder) {
		if (parentId != null) {
			node(parentId);
		}
		Node node = new Node();
		node.id = folder.getId();
		node.name = folder.getName();
		node.parentId = parentId;
		folder.setId(entityManager.persist(node).id);
		folder.setParentId(parentId);
	}

	@Override
	public void renameFolder(String id, String name) {
		Node node = node(id);
		node.name = name;
		entityManager.persist(node);
	}

	/**
	 * Moves the folder under the given parent, or to the root when the parent id is null; a folder
	 * cannot move under itself.
	 */
	@Override
	public void moveFolder(String id, String parentId) {
		Node node = node(id);
		for (String above = parentId; above != null; above = node(above).parentId) {
			if (above.equals(id)) {
				throw new IllegalArgumentException("Folder " + id + " cannot move under itself");
			}
		}
		node.parentId = parentId;
		entityManager.persist(node);
	}

	@Override
	public void deleteFolder(String id) {
		node(id);
		delete(id, nodes());
	}

	private void delete(String id, List<Node> nodes) {
		for (Node node : nodes) {
			if (id.equals(node.parentId)) {
				delete(node.id, nodes);
			}
		}
		entityManager.remove(Node.class, id);
	}

	@Override
	public List<Folder> getRootFolders() {
		return children(null, nodes());
	}

	private static List<Folder> children(String parentId, List<Node> nodes) {
		List<Folder> folders = new ArrayList<>();
		for (Node node : nodes) {
			if (Objects.equals(node.parentId, parentId)) {
				Folder folder = new Folder();
				folder.setId(node.id);
				folder.setName(node.name);
				folder.setParentId(parentId);
				folder.setChildren(children(node.id, nodes));
				folders.add(folder);
			}
		}
		return folders;
	}
}
