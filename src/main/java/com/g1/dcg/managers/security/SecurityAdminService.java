package com.g1.dcg.managers.security;

import com.g1.dcg.manager.Manager;
import com.g1.dcg.server.security.UserAccount;
import com.pb.spectrum.api.audit.log.AuditLogger;
import com.pb.spectrum.api.audit.log.LogEvent;
import com.pb.spectrum.api.security.SystemMethod;
import com.pb.spectrum.platform.server.config.api.account.AccountConfigurationException;
import com.pb.spectrum.platform.server.config.core.account.AccountConfigurationManager;

import javax.ws.rs.Consumes;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * Web service used to re-enable the admin account. A System Method in the
 * API must be called to do this, so it is exposed through this web service.
 */
@Path("/security")
@Manager
public class SecurityAdminService {
	
	private AccountConfigurationManager accountConfigurationManager;
	private PasswordEncoder passwordEncoder;
	private AuditLogger auditLogger;
	
	public void setAccountConfigurationManager(AccountConfigurationManager accountConfigurationManager) {
		this.accountConfigurationManager = accountConfigurationManager;
	}
	
	public void setAuditLogger(AuditLogger auditLogger) {
		this.auditLogger = auditLogger;
	}

	public void setPasswordEncoder(PasswordEncoder passwordEncoder) {
		this.passwordEncoder = passwordEncoder;
	}

	/**
	 * Receives a password and attempts to enable the admin account. If the
	 * password matches the stored one, the admin account will be enabled.
	 * @param adminPW The password to check against the admin account
	 * @return A plain text response describing the outcome
	 * @throws AccountConfigurationException All errors and exceptional conditions
	 */
	@Path("/enableadmin")
	@PUT
	@Consumes("application/json")
	@Produces("text/plain")
	public Response enableAdmin(String adminPW) throws AccountConfigurationException {

		// The lookup goes through the @SystemMethod wrapper because web services may not make
		// system calls into the security API directly.
		UserAccount adminAccount = systemMethodGetAccount("admin");

		// Only a password that the encoder matches against the stored value goes on. Any mismatch
		// is audited and rejected below.
		if( passwordEncoder.matches(adminPW, adminAccount.getPassword())) {

			// Re-enabling is idempotent. An account that is already enabled is left untouched and
			// still gets a 200 reply, with no audit entry.
			if(!adminAccount.isEnabled()) {
				adminAccount.setEnabled(true);
				adminAccount.setPassword(null);
				// The update also goes through a system-method wrapper. If it throws, no audit
				// entry is written and the exception reaches the caller.
				systemMethodUpdateAccount(adminAccount);
				
				// Do audit logging here. Because the Admin account will be the one
				// making the change.
				LogEvent logEvent = new LogEvent("admin", "User Account", "Update");
				// The event is tagged so that re-enable entries can be picked out of the platform
				// audit log.
				logEvent.tag("Security","Admin");
				auditLogger.log("Platform", AuditLogger.Level.INFO, logEvent, "Admin account re-enabled");
				
				return Response.ok("Account Enabled").build();
			}
			else {
				return Response.ok("Account not disabled. No action taken.").build();
			}
		}
		else {
			auditLogger.error("Platform", "Attempt made to enable admin account with wrong password");
			// A wrong password answers 400 Bad Request. The failed attempt has already been
			// written to the audit log above.
			throw new WebApplicationException("Invalid Password", Response.Status.BAD_REQUEST);
		}
	}
	
	/**
	 * This method is merely a wrapper for Manager{@link AccountConfigurationManager}.getAccount().
	 * This is necessary because web services are never allowed to make System Calls into the
	 * Structured (security) API. This call must be made on the server. 
	 * 
	 * @param userId The ID of the account to get
	 * @return The UserAccount or null
	 * @throws AccountConfigurationException All errors and exceptional conditions
	 */
	@SystemMethod
	private UserAccount systemMethodGetAccount(String userId) throws AccountConfigurationException {

		return accountConfigurationManager.getAccount(userId, false);

	}

	/**
	 * This method is merely a wrapper for Manager{@link AccountConfigurationManager}.updateAccount().
	 * This is necessary because web services are never allowed to make System Calls into the
	 * Structured (security) API. This call must be made on the server. 
	 * 
	 * @param userAccount The UserAccount to update
	 * @throws AccountConfigurationException All errors and exceptional conditions
	 */
	@SystemMethod
	private void systemMethodUpdateAccount(UserAccount userAccount) throws AccountConfigurationException {

		accountConfigurationManager.updateAccount(userAccount);

	}

}
