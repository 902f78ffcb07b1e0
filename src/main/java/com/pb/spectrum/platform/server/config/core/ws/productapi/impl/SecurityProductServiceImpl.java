/*
 * Implements the security web service by passing each operation on to one of four injected
 * managers. Account operations go to the account configuration manager. Per-entity permission
 * masks go to the product ACL manager, entity types and role defaults go to the ACL configuration
 * manager, and role listing goes to the product security manager. In every ACL call the boolean
 * after the name marks the sid kind: true for a user and false for a role. Role defaults are
 * converted between ProductSecurityPermission arrays and the single int mask kept for each entity
 * type.
 */
package com.pb.spectrum.platform.server.config.core.ws.productapi.impl;

import com.g1.dcg.manager.ProductAPI;
import com.g1.dcg.server.security.SecurityHelper;
import com.g1.dcg.server.security.UserAccount;
import com.pb.spectrum.api.security.Ace;
import com.pb.spectrum.api.security.ProductAclManager;
import com.pb.spectrum.api.security.ProductSecurityException;
import com.pb.spectrum.api.security.ProductSecurityManager;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.platform.server.config.api.account.AccountConfigurationException;
import com.pb.spectrum.platform.server.config.core.account.AccountConfigurationManager;
import com.pb.spectrum.platform.server.config.core.acl.AclConfigurationManager;
import com.pb.spectrum.platform.server.config.core.ws.productapi.SecurityProductService;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

@ProductAPI
@WebService(serviceName = "SecurityProductService")
public class SecurityProductServiceImpl implements SecurityProductService {

	/**
	 * All four managers start as null and must be injected before the operations that use them are
	 * called, or those calls throw NullPointerException.
	 */
	private AccountConfigurationManager accountConfigurationManager;
	private AclConfigurationManager aclConfigurationManager;
	private ProductSecurityManager productSecurityManager;
	private ProductAclManager productAclManager;
	
	/**
     * Set the account manager
	 * @param mgr
	 */
	@WebMethod(exclude=true)
	public void setAccountConfigurationManager(final AccountConfigurationManager mgr) {
		// exclude=true keeps these setters out of the published web service contract, so they
		// serve only for wiring.
		this.accountConfigurationManager = mgr;
	}
	
	/**
     * Set the ACL configuration manager
	 * @param aclConfigurationManager
	 */
	@WebMethod(exclude=true)
	public void setAclConfigurationManager(AclConfigurationManager aclConfigurationManager) {
		this.aclConfigurationManager = aclConfigurationManager;
	}
	
	/**
	 * Set the product security manager
	 * @param mgr
	 */
	@WebMethod(exclude=true)
	public void setProductSecurityManager(final ProductSecurityManager mgr) {
		this.productSecurityManager = mgr;
	}
	
	/**
	 * Set the product ACL manager
	 * @param mgr
	 */
	@WebMethod(exclude=true)
	public void setProductAclManager(final ProductAclManager mgr) {
		this.productAclManager = mgr;
	}
	
	@WebMethod
	@Override
	public Set<String> listRolesForCurrentUser() {
		// Overrides the interface default, which returns an empty set, with the roles that
		// SecurityHelper reports for the logged-in caller, and needs no injected manager.
		return SecurityHelper.getInstance().getLoggedInRoles();
	}
	
	@WebMethod
	@Override
	public Set<String> listUsernames() throws AccountConfigurationException {
		final Collection<UserAccount> accts = this.accountConfigurationManager.getAccounts();
		// A HashSet drops duplicate names and does not keep the account order. With no accounts
		// the result is an empty set.
		final Set<String> usernames = new HashSet<>();
		for (final UserAccount acct : accts) {
			usernames.add(acct.getName());
		}
		return usernames;
	}

	@WebMethod
	@Override
	public UserAccount getAccount(@WebParam(name="username") final String username) throws AccountConfigurationException {
		return this.accountConfigurationManager.getAccount(username);
	}

	@WebMethod
	@Override
	public void addAccount(@WebParam(name="account") UserAccount acct) throws AccountConfigurationException {
		this.accountConfigurationManager.addAccount(acct);
	}

	@WebMethod
	@Override
	public void updateAccount(@WebParam(name="account") UserAccount acct) throws AccountConfigurationException {
		this.accountConfigurationManager.updateAccount(acct);
	}

	@WebMethod
	@Override
	public void removeAccount(@WebParam(name="username") final String username) throws AccountConfigurationException {
		this.accountConfigurationManager.removeAccount(username);
	}

	@WebMethod
	@Override
	public Collection<String> listRoles() {
		return productSecurityManager.listRoles();
	}

	@WebMethod
	@Override
	public void setAllUserPermissions(@WebParam(name="username") final String username, @WebParam(name="permissions") final Collection<Ace> permissions) throws ProductSecurityException {
		// Passes true so the name is treated as a user, and per the interface contract this
		// replaces all of that user's ACEs at once.
		this.productAclManager.setPermissions(username, true, permissions);
	}

	@WebMethod
	@Override
	public void setUserPermissions(@WebParam(name="username") final String username, @WebParam(name="entityType") final String entityType, @WebParam(name="entityId") final String entityId, @WebParam(name="permissionMask") int permissionMask) throws ProductSecurityException {
		// Passes true so the name is treated as a user, and sets a single entity's mask.
		this.productAclManager.setPermissions(username, true, entityType, entityId, permissionMask);
	}

	@WebMethod
	@Override
	public int getUserPermissions(@WebParam(name="username") final String username, @WebParam(name="entityType") final String entityType, @WebParam(name="entityId") final String entityId) throws ProductSecurityException {
		// Reads the mask stored for the user sid (true) on the given entity type and id.
		return this.productAclManager.getPermissions(username, true, entityType, entityId);
	}

	@WebMethod
	@Override
	public Collection<String> listEntityTypes() {
		// Returns the key set of the type map without copying it, so the result holds exactly the
		// entity type names that map holds.
		return this.aclConfigurationManager.getTypes().keySet();
	}

	@WebMethod
	@Override
	public void setRoleDefaultPermissions(@WebParam(name="role") final String roleName, @WebParam(name="permissions") final Map<String, ProductSecurityPermission []> defaults) {
		// Each entity type's permission array is folded into one int mask by
		// ProductSecurityPermission.convert before storage. A null defaults map fails at keySet
		// with NullPointerException.
		final Map<String, Integer> sidDefaults = new HashMap<>();
		
		for (final String typeName : defaults.keySet()) {
    		sidDefaults.put(typeName, ProductSecurityPermission.convert(defaults.get(typeName)));
    	}
		
		// false: the sid is a role, not a user
		aclConfigurationManager.setSidDefaults(roleName, false, sidDefaults);
	}

	@WebMethod
	@Override
	public Map<String, ProductSecurityPermission []> getRoleDefaultPermissions(@WebParam(name="role") final String roleName) {
		final Map<String, ProductSecurityPermission []> permissions = new HashMap<>();
		
		// Reverses the conversion in setRoleDefaultPermissions, expanding each stored int mask
		// back into a permission array. A role without defaults yields an empty map, as long as
		// the manager returns an empty map.
		aclConfigurationManager.getSidDefaults(roleName, false).forEach((k, v) -> {
			permissions.put(k, ProductSecurityPermission.convert(v.intValue()));
		});
		
		return permissions;
	}

	@WebMethod
	@Override
	public void setRolePermissions(@WebParam(name="role") final String role, @WebParam(name="entityType") final String entityType, @WebParam(name="entityId") final String entityId, @WebParam(name="permissionMask") int permissionMask) throws ProductSecurityException {
		// Passes false so the name is treated as a role rather than a user, otherwise it matches
		// setUserPermissions.
		this.productAclManager.setPermissions(role, false, entityType, entityId, permissionMask);
	}

	@WebMethod
	@Override
	public int getRolePermissions(@WebParam(name="role") final String role, @WebParam(name="entityType") final String entityType, @WebParam(name="entityId") final String entityId) throws ProductSecurityException {
		// Reads the mask stored for the role sid (false) on the given entity type and id.
		return this.productAclManager.getPermissions(role, false, entityType, entityId);
	}
}
