// Stand-in for the maker's authentication library: admin client of a Keycloak realm.
package com.garnolor.lib.authentication.keycloak;

import com.garnolor.lib.authentication.api.AdminClient;
import com.garnolor.lib.authentication.api.AdminClientFactory;

/**
 * Keycloak is not part of this build: the client knows the users of the example's users file
 * ({@link KeycloakUsers}).
 */
public class KeycloakAdminClientFactory implements AdminClientFactory {

    private final String serverUrl;
    private final String realm;
    private final String clientId;
    private final String secret;

    private KeycloakAdminClientFactory(String serverUrl, String realm, String clientId, String secret) {
        this.serverUrl = serverUrl;
        this.realm = realm;
        this.clientId = clientId;
        this.secret = secret;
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
        private String serverUrl;
        private String realm;
        private String clientId;
        private String secret;

        public Builder serverUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder realm(String realm) {
            this.realm = realm;
            return this;
        }

        public Builder clientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder secret(String secret) {
            this.secret = secret;
            return this;
        }

        public KeycloakAdminClientFactory build() {
            return new KeycloakAdminClientFactory(serverUrl, realm, clientId, secret);
        }
    }
}
