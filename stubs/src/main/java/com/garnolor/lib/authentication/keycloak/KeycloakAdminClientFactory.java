// Stand-in for the maker's authentication library: admin client of a Keycloak realm.
package com.garnolor.lib.authentication.keycloak;

import com.garnolor.lib.authentication.api.AdminClient;
import com.garnolor.lib.authentication.api.AdminClientFactory;

/**
 * Keycloak is not part of this build: the realm's settings are not used, the client knows the users
 * of the example's users file ({@link KeycloakUsers}).
 */
public class KeycloakAdminClientFactory implements AdminClientFactory {

    private KeycloakAdminClientFactory() {
    }

    /**
     * Factory signing in with the client's id and secret.
     */
    public static Builder withBasicAuthBuilder() {
        return new Builder();
    }

    @Override
    public AdminClient createAdminClient() {
        return new AdminClient(KeycloakUsers.getUsers());
    }

    /**
     * Builds the factory.
     */
    public static class Builder {

        public Builder serverUrl(String serverUrl) {
            return this;
        }

        public Builder realm(String realm) {
            return this;
        }

        public Builder clientId(String clientId) {
            return this;
        }

        public Builder secret(String secret) {
            return this;
        }

        public KeycloakAdminClientFactory build() {
            return new KeycloakAdminClientFactory();
        }
    }
}
