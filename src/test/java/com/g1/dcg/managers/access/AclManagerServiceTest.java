/*
 * Checks, over SOAP, that a controlled entity gets the permissions of its registered type, and
 * that asking with the type name as entity id reads the type's default.
 */
package com.g1.dcg.managers.access;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.g1.dcg.server.TestServer;
import com.pb.spectrum.platform.server.config.core.acl.AclConfigurationManager;

import org.junit.jupiter.api.Test;

class AclManagerServiceTest {

	@Test
	void controlledEntityGetsTheTypesPermissionsAndAnIdEqualToTheTypeAsksForTheDefault() throws Exception {
		TestServer.get().get(AclConfigurationManager.class).registerType("acl-type", 3, true);
		AclManagerService acl = TestServer.soap(AclManagerService.class, "AclManagerService");
		// Before creation the entity has no permissions, so even 1 is refused.
		assertFalse(acl.hasPermission("acl-e1", "acl-type", 1));
		acl.createControlledEntity("acl-e1", "acl-type");
		assertTrue(acl.hasPermission("acl-e1", "acl-type", 1));
		assertFalse(acl.hasPermission("acl-e1", "acl-type", 4));
		// 3, the value given at registration, is granted; 8 is not.
		assertTrue(acl.hasPermission("acl-type", "acl-type", 3));
		assertFalse(acl.hasPermission("acl-type", "acl-type", 8));
	}
}
