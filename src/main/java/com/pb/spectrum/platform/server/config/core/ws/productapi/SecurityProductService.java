package com.pb.spectrum.platform.server.config.core.ws.productapi;

import com.g1.dcg.server.security.UserAccount;
import com.pb.spectrum.api.security.Ace;
import com.pb.spectrum.api.security.ProductSecurityException;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.platform.server.config.api.account.AccountConfigurationException;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Public product web service interface for securing the spectrum platform and data product model.
 */
public interface SecurityProductService {
    /**
     * List the roles of the currently logged in user
     * @return the role names; empty by default
     */
    default public Set<String> listRolesForCurrentUser() throws AccountConfigurationException{
    	// Implementations that do not override this report no roles rather than failing.
    	return Collections.emptySet();
    }

    /**
     * Return the names of the user accounts.
     * @return the user names
     */
    public Set<String> listUsernames() throws AccountConfigurationException;

    /**
     * Get the user.
     * @param username
     */
    public UserAccount getAccount(final String username) throws AccountConfigurationException;

    /**
     * Add an account.
     *
     * @param acct
     */
    public void addAccount(UserAccount acct) throws AccountConfigurationException;

    /**
     * Update an account.
     *
     * @param acct
     */
    public void updateAccount(UserAccount acct) throws AccountConfigurationException;

    /**
     * Remove the account.
     * 
     *
     * @param username
     * @throws AccountConfigurationException
     */
    public void removeAccount(String username) throws AccountConfigurationException;
    
    /**
     * Update all of the ACEs for a particular user. This does a full replacement of
     * ACEs for a user.
     * @param username
     * @param permissions
     * @throws ProductSecurityException
     */
    public void setAllUserPermissions(final String username, final Collection<Ace> permissions) throws ProductSecurityException;

    /**
     * Set the permissions for the username.
     * 
     * @param username
     * @param entityType
     * @param entityId entity identifier
     * @param permissionMask permission mask
     * @throws ProductSecurityException
     */
    public void setUserPermissions(final String username, final String entityType, final String entityId, final int permissionMask) throws ProductSecurityException;

    /**
     * Get the permission mask of the user for an entity.
     * 
     * 
     * @param user
     * @param entityType
     * @param id entity identifier
     * @throws ProductSecurityException
     */
    public int getUserPermissions(final String user, final String entityType, final String id) throws ProductSecurityException;

    /**
     * Set the permissions for the role.
     * 
     * @param role
     * @param entityType
     * @param entityId entity identifier
     * @param permissionMask permission mask
     * @throws ProductSecurityException
     */
    public void setRolePermissions(final String role, final String entityType, final String entityId, final int permissionMask) throws ProductSecurityException;

    /**
     * Get the permission mask of a role for an entity.
     * 
     * 
     * @param role
     * @param entityType
     * @param id entity identifier
     * @throws ProductSecurityException
     */
    public int getRolePermissions(final String role, final String entityType, final String id) throws ProductSecurityException;

    /**
     * List the distinct roles for assigning ACEs.
     * @return the role names
     */
    public Collection<String> listRoles();
    
    /**
     * Replaces the default permissions of a role. Keys are entity type names, each mapped to the
     * permissions the role gets by default on that type. The implementation stores each array as a
     * single integer mask, so only the combined effect of the array is kept.
     */
    public void setRoleDefaultPermissions(final String roleName, final Map<String, ProductSecurityPermission []> defaults) throws ProductSecurityException;

    /**
     * Returns the default permissions of a role, keyed by entity type name. Each stored mask is
     * expanded back into an array of permissions, so the array may differ in order or grouping
     * from the one originally passed in.
     */
    public Map<String, ProductSecurityPermission []> getRoleDefaultPermissions(final String roleName) throws ProductSecurityException;
    
    /**
     * Lists the entity types which have permissions associated.
     * @return the entity type names
     */
    public Collection<String> listEntityTypes() throws ProductSecurityException;
}
