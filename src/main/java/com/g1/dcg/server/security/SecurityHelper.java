package com.g1.dcg.server.security;

import java.util.HashSet;
import java.util.Set;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * The signed-in user, as Spring Security's context holds it.
 */
public class SecurityHelper {

	private static final SecurityHelper INSTANCE = new SecurityHelper();

	public static SecurityHelper getInstance() {
		return INSTANCE;
	}

	/**
	 * The roles of the signed-in user; empty when nobody is signed in.
	 */
	public Set<String> getLoggedInRoles() {
		Set<String> roles = new HashSet<>();
		Authentication user = SecurityContextHolder.getContext().getAuthentication();
		if (user != null) {
			user.getAuthorities().stream().map(GrantedAuthority::getAuthority).forEach(roles::add);
		}
		return roles;
	}

	/**
	 * The name of the signed-in user, or null when nobody is signed in.
	 */
	public String getLoggedInUserName() {
		Authentication user = SecurityContextHolder.getContext().getAuthentication();
		return user == null ? null : user.getName();
	}
}
