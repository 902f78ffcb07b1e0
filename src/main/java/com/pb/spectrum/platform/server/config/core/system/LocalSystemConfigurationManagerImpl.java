/*
 * Stores RootDirectory entities through the EntityManager and guards each one with an ACL entry of
 * type "Platform.Server Directory" keyed by the directory name. After each create, update or
 * delete, it hands the full directory list to the LocalSystemRuntimeProvider, so the runtime view
 * follows the stored one. The setters must run first, then start, which registers the entity and
 * the ACL types before any query runs. The private read and delete helpers repeat the permission
 * checks in code by calling AclConfigurationManager.hasPermission. The mountsEnabled flag is kept
 * here and mirrored to the runtime provider whenever it changes.
 */
package com.pb.spectrum.platform.server.config.core.system;

import com.g1.dcg.manager.PersistentAttribute;
import com.g1.dcg.manager.PersistentManager;
import com.pb.spectrum.api.audit.log.Audit;
import com.pb.spectrum.api.audit.log.AuditLogger;
import com.pb.spectrum.api.persistence.EntityManager;
import com.pb.spectrum.api.persistence.Query;
import com.pb.spectrum.api.persistence.query.Select;
import com.pb.spectrum.api.persistence.query.StatementBuilder;
import com.pb.spectrum.platform.server.common.security.acl.SpectrumPermission;
import com.pb.spectrum.platform.server.config.api.system.DuplicateRootDirectoryException;
import com.pb.spectrum.platform.server.config.api.system.LocalSystemConfigurationException;
import com.pb.spectrum.platform.server.config.api.system.RootDirectory;
import com.pb.spectrum.platform.server.config.core.acl.AclConfigurationManager;
import com.pb.spectrum.platform.server.runtime.api.system.LocalSystemRuntimeProvider;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.access.prepost.PostFilter;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.transaction.annotation.Transactional;

@PersistentManager(persistName="LocalSystemConfigurationManager")
public class LocalSystemConfigurationManagerImpl implements LocalSystemConfigurationManager {
	
	private static final Logger logger = LoggerFactory.getLogger(LocalSystemConfigurationManagerImpl.class);
	/**
	 * Sent as objectType on every audit record this class writes.
	 */
	private static final String OBJECT_TYPE = "ServerDirectory";
	/**
	 * ACL type for the global mounts switch; setMountsEnabled checks it as a default permission,
	 * not per directory.
	 */
	private static final String SERVER_DIRECTORY_CONFIG_ACL_TYPE = "Platform.System Server Directory Configuration";
	private EntityManager entityManager;

	private AclConfigurationManager aclConfigurationManager;
	private LocalSystemRuntimeProvider localSystemRuntimeProvider;
	
	/**
	 * Starts false, so getMountedRootDirectories returns null until setMountsEnabled(true) is
	 * called.
	 */
	@PersistentAttribute
	private boolean mountsEnabled = false;

	/**
	 * Registers the entity with the EntityManager and both ACL types ("System Server Directory
	 * Configuration" and the per-directory "Server Directory") used by the checks below.
	 */
	public void start() {
		entityManager.registerEntity(RootDirectory.class);
		aclConfigurationManager.registerType(SERVER_DIRECTORY_CONFIG_ACL_TYPE, 2, true);
		aclConfigurationManager.registerType("Platform.Server Directory", 15, true);
	}
	
	public void setEntityManager(final EntityManager entityManager) {
		this.entityManager = entityManager;
	}
	
	public void setAclConfigurationManager(final AclConfigurationManager aclConfigMgr) {
		this.aclConfigurationManager = aclConfigMgr;
	}
	
	public void setLocalSystemRuntimeProvider(
			LocalSystemRuntimeProvider localSystemRuntimeProvider) {
		this.localSystemRuntimeProvider = localSystemRuntimeProvider;
	}
	
	
	/**
	 * Returns null rather than an empty list while mounts are disabled, so callers must tell
	 * "disabled" apart from "none configured".
	 */
	public List<RootDirectory> getMountedRootDirectories() throws LocalSystemConfigurationException {
		return this.isMountsEnabled() ? getLocalSystemRootDirectories() : null;
	}

	@Override
	@Transactional
	public RootDirectory getLocalSystemRootDirectory(String name) throws LocalSystemConfigurationException {
		Select select = this.entityManager.createStatementBuilder()
				.select(RootDirectory.class)
				.where(StatementBuilder.eq("name", StatementBuilder.bindMarker()));
		select.addParameter(name);
		Query<RootDirectory> query = this.entityManager.createQuery(select);
		List<RootDirectory> roots = query.execute()
				.asList();
		// Zero matches give null. One match goes through read, which throws AccessDeniedException
		// if the caller lacks READ. More than one match is an error: two rows named "data" give
		// "Found 2 mount points with name [data]".
		if (roots.size() == 1) {
			return read(roots.get(0)); //ACL Check
		} else if (roots.size() == 0) {
			return null;
		} else {
			throw new LocalSystemConfigurationException("Directory mount name should be unique. Found " + roots.size() + " mount points with name [" +
					name + "]");
		}
	}

	@Override
	@PreAuthorize("hasDefaultPermission('Platform.Server Directory', 'CREATE')")
	@Audit(
			module = "Platform",
			level = AuditLogger.Level.INFO,
			event = "Create",
			exceptionConvertsToError = true,
			objectId = "#rootDirectory.name",
			objectType = OBJECT_TYPE,
			tags = "Configuration")
	public void createLocalSystemRootDirectory(RootDirectory rootDirectory) throws LocalSystemConfigurationException {
		logger.debug("A directory has been request to be set as a root directory on the system: {}", rootDirectory);
		try {
			// The uniqueness check relies on the name lookup, which can itself throw
			// AccessDeniedException or the multi-match error; both end up wrapped by the catch
			// below.
			RootDirectory existingRootDirectory = this.getLocalSystemRootDirectory(rootDirectory.getName());
			if (existingRootDirectory != null) {
				throw new DuplicateRootDirectoryException("Duplicate root directory: " + rootDirectory.getName());
			}
			// add persists the entity and then creates its ACL entry under the directory's name.
			add(rootDirectory); //TX Check
			this.localSystemRuntimeProvider.setMountedDirectories(this.getLocalSystemRootDirectories());
		} catch (DuplicateRootDirectoryException e) {
			throw e;
		} catch (Exception e) {
			logger.debug("Error detected when creating a root directory.", e);
			throw new LocalSystemConfigurationException(e);
		}
	}

	@Override
	@PreAuthorize("hasPermission(#directory.name, 'Platform.Server Directory', 'WRITE')")
	@Audit(
			module = "Platform",
			level = AuditLogger.Level.INFO,
			event = "Update",
			exceptionConvertsToError = true,
			objectId = "#directory.name",
			objectType = OBJECT_TYPE,
			tags = "Configuration")
	public void updateLocalSystemRootDirectory(RootDirectory directory) throws LocalSystemConfigurationException {
		// Failures propagate as thrown, without the wrapping that create applies, and the runtime
		// list is refreshed only if update returns normally.
		logger.debug("An update on a root directory has been requested for directory: {}", directory);
		update(directory); //TX Check
		this.localSystemRuntimeProvider.setMountedDirectories(this.getLocalSystemRootDirectories());
	}

	@Override
	public void deleteLocalSystemRootDirectoryById(String id) throws LocalSystemConfigurationException {
		logger.debug("A root directory has been requested for delete. directory id: {}", id);
		try {
			RootDirectory existingRoot = this.entityManager.find(RootDirectory.class, id);
			if (existingRoot != null) {
				delete(existingRoot); //ACL Check //TX check
				this.localSystemRuntimeProvider.setMountedDirectories(this.getLocalSystemRootDirectories());
			}
		} catch (Exception e) {
			logger.debug("A PersistenceException occurred while removing the root directory from the system.", e);
			throw new LocalSystemConfigurationException(e);
		}
	}

	@Override
	public void deleteLocalSystemRootDirectories(List<String> names) throws LocalSystemConfigurationException {
		logger.debug("Head directories have been requested for delete. directory names: {}", names);
		try {
			List<RootDirectory> dirsToDelete = new ArrayList<>();
			for (String name : names) {
				RootDirectory rootDirectory = this.getLocalSystemRootDirectory(name); //Read check
				if (rootDirectory != null) {
					dirsToDelete.add(rootDirectory);
				}
			}
			if (!dirsToDelete.isEmpty()){
				delete(dirsToDelete.toArray(new RootDirectory[dirsToDelete.size()])); //ACL Check is in getLocalSystemRootDirectory
			}
			// Runs even when no name matched, so an empty or all-unknown list still resends the
			// current list.
			this.localSystemRuntimeProvider.setMountedDirectories(this.getLocalSystemRootDirectories());
		} catch (Exception e) {
			logger.debug("A PersistenceException occurred while removing a root directory from the system.", e);
			throw new LocalSystemConfigurationException(e);
		}
	}

	@PostFilter("hasPermission(filterObject.name, 'Platform.Server Directory', 'READ')")
	public List<RootDirectory> getLocalSystemRootDirectories() throws LocalSystemConfigurationException {
		logger.debug("A request to retrieve all of the root directories for the local system has been sent to the system.");
		try {
			Select select = this.entityManager.createStatementBuilder()
					.select(RootDirectory.class);
			Query<RootDirectory> query = this.entityManager.createQuery(select);
			return query.execute()
					.asList();
		} catch (Exception e) {
			logger.debug("A PersistenceException has occurred while retrieve a list of all the RootDirectories on the system.", e);
			throw new LocalSystemConfigurationException(e);
		}
	}

	public boolean isMountsEnabled() {
		logger.debug("A request to retrieve the mounts-honored status has been sent to the system.");
		return this.mountsEnabled;
	}

	@Override
	@PreAuthorize("hasDefaultPermission('Platform.System Server Directory Configuration', 'WRITE')")
	@Audit(
			module = "Platform",
			level = AuditLogger.Level.INFO,
			event = "Update",
			exceptionConvertsToError = true,
			objectId = "#enabled ? 'Enable directory restriction' : 'Disable directory restriction'",
			objectType = OBJECT_TYPE,
			tags = "Configuration")
	public void setMountsEnabled(boolean enabled) {
		this.mountsEnabled = enabled;
		this.localSystemRuntimeProvider.setMountsEnabled(enabled);
	}

	@PreAuthorize("hasPermission(#rootDirectory.name, 'Platform.Server Directory', 'READ')")
	private RootDirectory read(RootDirectory rootDirectory) {
		if (!this.aclConfigurationManager.hasPermission(rootDirectory.getName(), "Platform.Server Directory", SpectrumPermission.READ.getMask())) {
			throw new AccessDeniedException("Access is denied");
		}
		return rootDirectory;
	}

	@PreAuthorize("hasPermission(#existingRoot.name, 'Platform.Server Directory', 'DELETE')")
	@Audit(
			module = "Platform",
			level = AuditLogger.Level.INFO,
			event = "Delete",
			exceptionConvertsToError = true,
			objectId = "#name",
			objectType = OBJECT_TYPE,
			tags = "Configuration")
	private void delete(RootDirectory existingRoot, String name) {
		if (!this.aclConfigurationManager.hasPermission(existingRoot.getName(), "Platform.Server Directory", SpectrumPermission.DELETE.getMask())) {
			throw new AccessDeniedException("Access is denied");
		}
		this.entityManager.remove(RootDirectory.class, existingRoot.getId());
		this.aclConfigurationManager.deleteAce("Platform.Server Directory", name);
	}

	@Transactional
	private void add(RootDirectory directory) {
		this.entityManager.persist(directory);
		this.aclConfigurationManager.createAce("Platform.Server Directory", directory.getName());
	}

	@Transactional
	private void update(RootDirectory directory) {
		this.entityManager.persist(directory);
	}
	
	@Transactional
	private void delete(RootDirectory... directories) {
		for (RootDirectory dir : directories) {
			delete(dir, dir.getName());
		}
	}
}
