package com.pb.spectrum.platform.server.config.core.account;

import com.g1.dcg.server.security.UserAccount;
import com.pb.spectrum.platform.server.config.api.account.AccountConfigurationException;

import java.util.Collection;

/**
 * The user accounts. Accounts handed out are copies; passwords are kept encoded.
 */
public interface AccountConfigurationManager {

	/**
	 * The account without its password, or null.
	 */
	UserAccount getAccount(String name) throws AccountConfigurationException;

	/**
	 * The account, or null; with the encoded password unless hidePassword.
	 */
	UserAccount getAccount(String name, boolean hidePassword) throws AccountConfigurationException;

	/**
	 * Every account, without passwords.
	 */
	Collection<UserAccount> getAccounts() throws AccountConfigurationException;

	void addAccount(UserAccount account) throws AccountConfigurationException;

	/**
	 * Replaces the stored account of that name; a null password keeps the stored one.
	 */
	void updateAccount(UserAccount account) throws AccountConfigurationException;

	void removeAccount(String name) throws AccountConfigurationException;
}
