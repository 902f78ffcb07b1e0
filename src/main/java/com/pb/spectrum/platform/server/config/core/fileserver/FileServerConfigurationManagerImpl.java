/*
 * Keeps file server connections keyed by name. getFileServerConnection throws for an unknown name,
 * while getDefaultConnection returns whatever the store holds under Local.
 */
package com.pb.spectrum.platform.server.config.core.fileserver;

import com.pb.spectrum.api.persistence.EntityManager;
import com.pb.spectrum.platform.server.config.api.fileserver.FileServerConnection;
import com.pb.spectrum.platform.server.config.api.fileserver.FileServerConnectionNotFoundException;

import java.io.File;
import java.util.List;

/**
 * Keeps the file server connections in the store. start() adds the default connection, to this
 * server's own file system, when it is missing.
 */
public class FileServerConfigurationManagerImpl implements FileServerConfigurationManager {

	static final String DEFAULT_CONNECTION = "Local";

	private EntityManager entityManager;

	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	/**
	 * The entity type is registered before the lookup; seeding happens only when Local is absent,
	 * so a stored Local connection, URL included, is kept across restarts.
	 */
	public void start() {
		entityManager.registerEntity(FileServerConnection.class);
		if (entityManager.find(FileServerConnection.class, DEFAULT_CONNECTION) == null) {
			FileServerConnection connection = new FileServerConnection();
			connection.setName(DEFAULT_CONNECTION);
			// The URI of the file-system root; on a Unix-like system new File("/") gives file:/.
			connection.setUrl(new File(File.separator).toURI().toString());
			entityManager.persist(connection);
		}
	}

	@Override
	public List<FileServerConnection> getAllFileServerConnections() {
		return entityManager.<FileServerConnection>createQuery(
				entityManager.createStatementBuilder().select(FileServerConnection.class)).execute().asList();
	}

	@Override
	public FileServerConnection getDefaultConnection() {
		// A plain find, so the result is null when no Local entry is stored.
		return entityManager.find(FileServerConnection.class, DEFAULT_CONNECTION);
	}

	@Override
	public FileServerConnection getFileServerConnection(String name) throws FileServerConnectionNotFoundException {
		FileServerConnection connection = entityManager.find(FileServerConnection.class, name);
		if (connection == null) {
			throw new FileServerConnectionNotFoundException("No file server connection named " + name);
		}
		return connection;
	}
}
