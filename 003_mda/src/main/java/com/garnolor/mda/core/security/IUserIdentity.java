/*
 * Exposes a user's id, username and set of role names.
 */
package com.garnolor.mda.core.security;

import java.util.Set;

public interface IUserIdentity {

	public String getUserId();

	public String getUsername();

	public Set<String> getRoles();

}
