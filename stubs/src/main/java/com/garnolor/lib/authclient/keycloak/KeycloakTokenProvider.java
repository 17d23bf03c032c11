// Stand-in for the maker's auth client library: gets access tokens from a Keycloak realm.
package com.garnolor.lib.authclient.keycloak;

import com.garnolor.lib.authclient.core.ITokenProvider;

/**
 * Keycloak is not part of this build, so the tokens are plain internal ones naming the user (or,
 * without one, the client); the other settings are not used.
 */
public class KeycloakTokenProvider implements ITokenProvider {

    private final String name;

    /**
     * Without a username and password, tokens are those of the client itself.
     */
    public KeycloakTokenProvider(String serverUrl, String realm, String clientId, String secret, String username,
                                 String password) {
        this.name = username != null ? username : clientId;
    }

    public Token getToken() {
        return new Token("internal-" + name);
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
