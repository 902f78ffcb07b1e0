package com.pb.spectrum.platform.server.config.core.acl;

import com.pb.spectrum.api.security.Ace;
import com.pb.spectrum.api.security.ProductAclManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the ACL store: keeps the registered types, the controlled entities and the default
 * masks per user or role in memory. A type registered as granted by default grants its own
 * permissions on the type and on each of its controlled entities. Also keeps the masks that users
 * and roles hold on single entities.
 */
public class InMemoryAclConfigurationManager implements AclConfigurationManager, ProductAclManager {

	private final Map<String, Integer> types = new LinkedHashMap<>();
	private final Set<String> grantedTypes = new HashSet<>();
	private final Set<String> aces = new HashSet<>();
	private final Map<String, Map<String, Integer>> sidDefaults = new HashMap<>();
	private final Map<String, Map<String, Integer>> sidAces = new HashMap<>();

	/**
	 * The key of a pair, such as a type and an entity name or a sid and whether it is a user.
	 */
	private static String key(Object first, Object second) {
		return first + "\n" + second;
	}

	@Override
	public synchronized void registerType(String type, int mask, boolean grantByDefault) {
		types.put(type, mask);
		if (grantByDefault) {
			grantedTypes.add(type);
		}
	}

	@Override
	public synchronized Map<String, Integer> getTypes() {
		return new LinkedHashMap<>(types);
	}

	@Override
	public synchronized void createAce(String type, String name) {
		aces.add(key(type, name));
	}

	@Override
	public synchronized void deleteAce(String type, String name) {
		aces.remove(key(type, name));
	}

	@Override
	public synchronized boolean hasPermission(String name, String type, int mask) {
		return aces.contains(key(type, name)) && hasDefaultOrOverridePermission(type, mask);
	}

	@Override
	public synchronized boolean hasDefaultOrOverridePermission(String type, int mask) {
		return grantedTypes.contains(type) && (types.get(type) & mask) == mask;
	}

	@Override
	public synchronized void setSidDefaults(String sid, boolean isUser, Map<String, Integer> defaults) {
		sidDefaults.put(key(isUser, sid), new HashMap<>(defaults));
	}

	@Override
	public synchronized Map<String, Integer> getSidDefaults(String sid, boolean isUser) {
		return new HashMap<>(sidDefaults.getOrDefault(key(isUser, sid), Map.of()));
	}

	@Override
	public synchronized void setPermissions(String sid, boolean isUser, Collection<Ace> entries) {
		Map<String, Integer> masks = new HashMap<>();
		if (entries != null) { // an empty collection reaches a SOAP service as null
			entries.forEach(ace -> masks.put(key(ace.getEntityType(), ace.getEntityId()), ace.getMask()));
		}
		sidAces.put(key(isUser, sid), masks);
	}

	@Override
	public synchronized void setPermissions(String sid, boolean isUser, String type, String id, int mask) {
		sidAces.computeIfAbsent(key(isUser, sid), k -> new HashMap<>()).put(key(type, id), mask);
	}

	@Override
	public synchronized int getPermissions(String sid, boolean isUser, String type, String id) {
		return sidAces.getOrDefault(key(isUser, sid), Map.of()).getOrDefault(key(type, id), 0);
	}
}
