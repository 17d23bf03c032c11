/*
 * Produces a JWT string for a subject and an audience, carrying a set of roles.
 */
package com.garnolor.mda.core.security;

import java.util.Set;

public interface IMdmInternalJwtGenerator {

	String generate(String sub, String audience, Set<String> roles);
}
