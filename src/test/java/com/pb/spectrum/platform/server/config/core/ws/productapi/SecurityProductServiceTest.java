/*
 * Calls the security SOAP service as a caller whose only role is admin. Accounts are added,
 * listed, read back without their password, disabled and removed, and the stored password is kept
 * encoded. Permissions are set per user or role, entity type and entity id as integer masks. Role
 * default permissions pass between ProductSecurityPermission arrays and a single mask.
 */
package com.pb.spectrum.platform.server.config.core.ws.productapi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.g1.dcg.server.TestServer;
import com.g1.dcg.server.security.UserAccount;
import com.pb.spectrum.api.security.Ace;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.platform.server.config.api.account.AccountConfigurationException;
import com.pb.spectrum.platform.server.config.core.account.AccountConfigurationManager;
import com.pb.spectrum.platform.server.config.core.acl.AclConfigurationManager;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.security.crypto.factory.PasswordEncoderFactories;

class SecurityProductServiceTest {

	private final SecurityProductService security = TestServer.soap(SecurityProductService.class, "SecurityProductService");

	@Test
	void accountsAreAddedReadUpdatedAndRemoved() throws Exception {
		UserAccount user = new UserAccount();
		user.setName("sp-user");
		user.setPassword("pw1");
		user.setRoles(Set.of("designer"));
		security.addAccount(user);
		// Adding an account whose name already exists throws.
		assertThrows(AccountConfigurationException.class, () -> security.addAccount(user));
		assertTrue(security.listUsernames().containsAll(Set.of("admin", "sp-user")));
		assertTrue(security.listRoles().containsAll(Set.of("admin", "designer")));
		assertEquals(Set.of("admin"), security.listRolesForCurrentUser());

		UserAccount read = security.getAccount("sp-user");
		// Accounts are returned with the password cleared. Updating with that null password keeps
		// the stored one, as the match with "pw1" below shows.
		assertNull(read.getPassword());
		assertTrue(read.isEnabled());
		read.setEnabled(false);
		security.updateAccount(read);
		UserAccount stored = TestServer.get().get(AccountConfigurationManager.class).getAccount("sp-user", false);
		assertFalse(stored.isEnabled());
		// The stored password is encoded, so it is checked with the delegating encoder's matches
		// rather than compared as text.
		assertTrue(PasswordEncoderFactories.createDelegatingPasswordEncoder().matches("pw1", stored.getPassword()));

		security.removeAccount("sp-user");
		// Reading a removed account gives null.
		assertNull(security.getAccount("sp-user"));
	}

	@Test
	void permissionsAreKeptPerUserOrRoleAndEntityAndRoleDefaultsAsMasks() throws Exception {
		security.setUserPermissions("sp-u", "sp-type", "e1", 3);
		security.setRolePermissions("sp-r", "sp-type", "e1", 8);
		assertEquals(3, security.getUserPermissions("sp-u", "sp-type", "e1"));
		assertEquals(8, security.getRolePermissions("sp-r", "sp-type", "e1"));
		// User and role permissions are kept apart: the user's name used as a role has no
		// permissions.
		assertEquals(0, security.getRolePermissions("sp-u", "sp-type", "e1"));

		Ace ace = new Ace();
		ace.setEntityType("sp-type");
		ace.setEntityId("e2");
		ace.setMask(1);
		// setAllUserPermissions replaces all of the user's entries: e1 falls to 0 and e2 becomes
		// 1.
		security.setAllUserPermissions("sp-u", List.of(ace));
		assertEquals(0, security.getUserPermissions("sp-u", "sp-type", "e1"));
		assertEquals(1, security.getUserPermissions("sp-u", "sp-type", "e2"));

		// The duplicate READ collapses and the order of the array does not matter. The stored
		// default is the single mask 33, which reads back as READ, then EXECUTE.
		ProductSecurityPermission[] given = {ProductSecurityPermission.EXECUTE, ProductSecurityPermission.READ, ProductSecurityPermission.READ};
		security.setRoleDefaultPermissions("sp-r", Map.of("sp-type", given));
		assertEquals(Map.of("sp-type", 33), TestServer.get().get(AclConfigurationManager.class).getSidDefaults("sp-r", false));
		assertArrayEquals(new ProductSecurityPermission[] {ProductSecurityPermission.READ, ProductSecurityPermission.EXECUTE},
				security.getRoleDefaultPermissions("sp-r").get("sp-type"));

		// A type appears in listEntityTypes once it has been registered with
		// AclConfigurationManager.
		TestServer.get().get(AclConfigurationManager.class).registerType("sp-type", 35, false);
		assertTrue(security.listEntityTypes().contains("sp-type"));
	}
}
