package com.garnolor.mda.mmm;

import java.util.Set;

public interface IUserIdentityMMM {
	/**
	 * Get user ID.
	 * 
	 * @return user ID
	 */
	String getUserId();

	/**
	 * Get user name.
	 * 
	 * @return user name
	 */
	public String getUsername();

	/**
	 * Get user roles.
	 *
	 * @return user roles
	 */
	Set<String> getRoles();
}
