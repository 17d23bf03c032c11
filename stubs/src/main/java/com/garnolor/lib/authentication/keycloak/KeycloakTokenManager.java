// Stand-in for the maker's authentication library: gets tokens from a Keycloak realm for a client.
package com.garnolor.lib.authentication.keycloak;

/**
 * Holds the client's settings; Keycloak sign-in is not part of this build.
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

    public String getServerUrl() {
        return serverUrl;
    }
}
