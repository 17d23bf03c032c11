// Stand-in for the maker's authentication library: gets tokens from a Keycloak realm for a client.
package com.garnolor.lib.authentication.keycloak;

import com.garnolor.lib.authentication.api.User;

/**
 * Keycloak is not part of this build: the client's settings are not used, users sign in against
 * the example's users file ({@link KeycloakUsers}).
 */
public class KeycloakTokenManager {

    public KeycloakTokenManager(String serverUrl, String realm, String clientId, String secret) {
    }

    /**
     * The user with the given name and password, or null when the credentials are wrong.
     */
    public User signIn(String username, String password) {
        return KeycloakUsers.signIn(username, password);
    }
}
