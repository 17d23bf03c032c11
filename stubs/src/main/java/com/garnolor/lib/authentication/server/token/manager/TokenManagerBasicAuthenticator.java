// Stand-in for the maker's authentication library: checks HTTP Basic credentials through Keycloak's token manager.
package com.garnolor.lib.authentication.server.token.manager;

import com.garnolor.lib.authentication.api.User;
import com.garnolor.lib.authentication.commonapi.Identity;
import com.garnolor.lib.authentication.keycloak.KeycloakTokenManager;
import com.garnolor.lib.authentication.server.token.TokenAuthenticator;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Credentials are base64 of "user:password", checked by the token manager.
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
        String[] pair = new String(Base64.getDecoder().decode(credentials), StandardCharsets.UTF_8).split(":", 2);
        User user = pair.length == 2 ? tokenManager.signIn(pair[0], pair[1]) : null;
        if (user == null) {
            throw new SecurityException("Invalid user name or password");
        }
        return new Identity.UserIdentity(user.getId(), user.getUsername(), user.getRoles());
    }
}
