// Stand-in for the maker's auth client library: gets access tokens from a Keycloak realm.
package com.garnolor.lib.authclient.keycloak;

import com.garnolor.lib.authclient.core.ITokenProvider;

/**
 * Holds the client's settings; Keycloak is not part of this build, so the tokens are plain internal
 * ones naming the user (or, without one, the client).
 */
public class KeycloakTokenProvider implements ITokenProvider {

    private final String serverUrl;
    private final String realm;
    private final String clientId;
    private final String secret;
    private final String username;
    private final String password;

    /**
     * Without a username and password, tokens are those of the client itself.
     */
    public KeycloakTokenProvider(String serverUrl, String realm, String clientId, String secret, String username,
                                 String password) {
        this.serverUrl = serverUrl;
        this.realm = realm;
        this.clientId = clientId;
        this.secret = secret;
        this.username = username;
        this.password = password;
    }

    public Token getToken() {
        return new Token("internal-" + (username != null ? username : clientId));
    }

    /**
     * An access token.
     */
    public static class Token {
        private final String accessToken;

        public Token(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }
}
