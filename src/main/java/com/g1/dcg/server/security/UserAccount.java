/*
 * Mutable holder for one account's sign-in data, where each getter returns exactly what its setter
 * last stored, with no checks or copies.
 */
package com.g1.dcg.server.security;

import java.util.HashSet;
import java.util.Set;

/**
 * A user account: name, password, whether it may sign in and its roles.
 */
public class UserAccount {

	private String name;
	private String password;
	/**
	 * A new account may sign in until setEnabled(false) is called.
	 */
	private boolean enabled = true;
	/**
	 * getRoles returns this set itself, so a caller that adds to it changes the account, and
	 * setRoles swaps in the caller's own set.
	 */
	private Set<String> roles = new HashSet<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Set<String> getRoles() {
		return roles;
	}

	public void setRoles(Set<String> roles) {
		this.roles = roles;
	}
}
