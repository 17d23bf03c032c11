/*
 * Supplies a client Connection opened for the given user identity.
 */
package com.garnolor.mda.mmm;

import com.garnolor.one.client.Connection;

public interface IMmmConnectionProvider {
	Connection getConnection(IUserIdentityMMM userIdentity);
}
