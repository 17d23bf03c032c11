// Stand-in for the maker's authentication library: gets tokens from a Keycloak realm for a client.
package com.garnolor.lib.authentication.keycloak;

import com.garnolor.lib.authentication.api.User;

/**
 * Holds the client's settings; Keycloak is not part of this build, users sign in against the
 * example's users file ({@link KeycloakUsers}).
 */
public class KeycloakTokenManager {

    private final String serverUrl;
    private final String realm;
    private final String clientId;
    private final String secret;

    public KeycloakTokenManager(String serverUrl, String realm, String clientId, String secret) {
        this.serverUrl = serverUrl;
        this.realm = realm;
        this.clientId = clientId;
        this.secret = secret;
    }

    /**
     * The user with the given name and password, or null when the credentials are wrong.
     */
    public User signIn(String username, String password) {
        return KeycloakUsers.signIn(username, password);
    }
}
