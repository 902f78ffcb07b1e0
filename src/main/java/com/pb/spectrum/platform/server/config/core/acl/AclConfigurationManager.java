package com.pb.spectrum.platform.server.config.core.acl;

import java.util.Map;

/**
 * Access control: the entity types with the permissions they support, one entry per controlled
 * entity, and default masks per user or role. Masks combine the bits of
 * {@link com.pb.spectrum.platform.server.common.security.acl.SpectrumPermission}.
 */
public interface AclConfigurationManager {

	/**
	 * Registers an entity type and the permissions it supports.
	 *
	 * @param grantByDefault whether the type's permissions are granted unless restricted
	 */
	void registerType(String type, int mask, boolean grantByDefault);

	/**
	 * The registered types, each with its mask.
	 */
	Map<String, Integer> getTypes();

	void createAce(String type, String name);

	void deleteAce(String type, String name);

	/**
	 * Whether the permissions of the mask are held on the controlled entity of the type.
	 */
	boolean hasPermission(String name, String type, int mask);

	/**
	 * Whether the permissions of the mask are held on the type as a whole.
	 */
	boolean hasDefaultOrOverridePermission(String type, int mask);

	void setSidDefaults(String sid, boolean isUser, Map<String, Integer> defaults);

	Map<String, Integer> getSidDefaults(String sid, boolean isUser);
}
