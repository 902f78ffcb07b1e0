package com.pb.spectrum.platform.server.config.core.account;

import com.g1.dcg.server.security.UserAccount;
import com.pb.spectrum.api.security.ProductSecurityManager;
import com.pb.spectrum.platform.server.config.api.account.AccountConfigurationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * Stand-in for sign-in and the account store: keeps the accounts in memory with their passwords
 * encoded, seeds an enabled "admin" account with the role "admin", lists the roles the accounts
 * hold and signs one account in for the whole server.
 */
public class InMemoryAccountConfigurationManager implements AccountConfigurationManager, ProductSecurityManager {

	private final Map<String, UserAccount> accounts = new TreeMap<>();
	private final PasswordEncoder passwordEncoder;

	public InMemoryAccountConfigurationManager(PasswordEncoder passwordEncoder, String adminPassword) {
		this.passwordEncoder = passwordEncoder;
		UserAccount admin = new UserAccount();
		admin.setName("admin");
		admin.setPassword(passwordEncoder.encode(adminPassword));
		admin.getRoles().add("admin");
		accounts.put("admin", admin);
	}

	/**
	 * Makes the account the signed-in user of every thread, with its roles as authorities.
	 */
	public synchronized void signIn(String name) {
		List<SimpleGrantedAuthority> roles = new ArrayList<>();
		accounts.get(name).getRoles().forEach(role -> roles.add(new SimpleGrantedAuthority(role)));
		SecurityContextHolder.setStrategyName(SecurityContextHolder.MODE_GLOBAL);
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(name, null, roles));
	}

	private static UserAccount copy(UserAccount account, boolean hidePassword) {
		UserAccount copy = new UserAccount();
		copy.setName(account.getName());
		copy.setPassword(hidePassword ? null : account.getPassword());
		copy.setEnabled(account.isEnabled());
		copy.setRoles(new HashSet<>(account.getRoles()));
		return copy;
	}

	@Override
	public UserAccount getAccount(String name) {
		return getAccount(name, true);
	}

	@Override
	public synchronized UserAccount getAccount(String name, boolean hidePassword) {
		UserAccount account = accounts.get(name);
		return account == null ? null : copy(account, hidePassword);
	}

	@Override
	public synchronized Collection<UserAccount> getAccounts() {
		return accounts.values().stream().map(account -> copy(account, true)).toList();
	}

	@Override
	public synchronized void addAccount(UserAccount account) throws AccountConfigurationException {
		if (accounts.containsKey(account.getName())) {
			throw new AccountConfigurationException("Account " + account.getName() + " already exists");
		}
		UserAccount stored = copy(account, false);
		stored.setPassword(passwordEncoder.encode(account.getPassword()));
		accounts.put(account.getName(), stored);
	}

	@Override
	public synchronized void updateAccount(UserAccount account) throws AccountConfigurationException {
		UserAccount old = accounts.get(account.getName());
		if (old == null) {
			throw new AccountConfigurationException("No account " + account.getName());
		}
		UserAccount stored = copy(account, false);
		stored.setPassword(account.getPassword() == null ? old.getPassword() : passwordEncoder.encode(account.getPassword()));
		accounts.put(account.getName(), stored);
	}

	@Override
	public synchronized void removeAccount(String name) {
		accounts.remove(name);
	}

	@Override
	public synchronized Collection<String> listRoles() {
		Set<String> roles = new TreeSet<>();
		accounts.values().forEach(account -> roles.addAll(account.getRoles()));
		return roles;
	}
}
