// Stand-in for the maker's authentication library: checks HTTP Basic credentials through Keycloak's token manager.
package com.garnolor.lib.authentication.server.token.manager;

import com.garnolor.lib.authentication.commonapi.Identity;
import com.garnolor.lib.authentication.keycloak.KeycloakTokenManager;
import com.garnolor.lib.authentication.server.token.TokenAuthenticator;

/**
 * Keycloak sign-in is not part of this build, so no credentials are accepted.
 */
public class TokenManagerBasicAuthenticator implements TokenAuthenticator {

    private final KeycloakTokenManager tokenManager;

    public TokenManagerBasicAuthenticator(KeycloakTokenManager tokenManager) {
        this.tokenManager = tokenManager;
    }

    @Override
    public String getScheme() {
        return "Basic";
    }

    @Override
    public Identity authenticate(String credentials) {
        throw new SecurityException("Keycloak sign-in at " + tokenManager.getServerUrl() + " is not available");
    }
}
