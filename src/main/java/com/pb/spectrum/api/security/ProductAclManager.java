package com.pb.spectrum.api.security;

import java.util.Collection;

/**
 * The permission masks that users and roles (sids) hold on single entities.
 */
public interface ProductAclManager {

	/**
	 * Replaces all entries of the sid with the given ones.
	 */
	void setPermissions(String sid, boolean isUser, Collection<Ace> aces) throws ProductSecurityException;

	void setPermissions(String sid, boolean isUser, String type, String id, int mask) throws ProductSecurityException;

	/**
	 * The mask of the sid on the entity; 0 when it holds none.
	 */
	int getPermissions(String sid, boolean isUser, String type, String id) throws ProductSecurityException;
}
