package com.pb.spectrum.api.security;

import java.util.Collection;

/**
 * The roles that permissions can be given to.
 */
public interface ProductSecurityManager {

	Collection<String> listRoles();
}
