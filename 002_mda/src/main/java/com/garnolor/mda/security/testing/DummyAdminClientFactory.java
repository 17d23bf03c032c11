/*
 * Builds a Keycloak admin client for tests, using basic auth and fixed placeholder values for the
 * server, realm, client id and secret.
 */
package com.garnolor.mda.security.testing;

import com.garnolor.lib.authentication.api.AdminClient;
import com.garnolor.lib.authentication.api.AdminClientFactory;
import com.garnolor.lib.authentication.keycloak.KeycloakAdminClientFactory;

public class DummyAdminClientFactory implements AdminClientFactory {
    @Override
    public AdminClient createAdminClient() {
        // A new factory is built on every call, so no factory or client is shared between callers.
        final KeycloakAdminClientFactory clientFactory = KeycloakAdminClientFactory.withBasicAuthBuilder()
                .serverUrl("http://dummy.localhost:666")
                .realm("dummy")
                .clientId("dummy")
                .secret("dummy")
                .build();

        return clientFactory.createAdminClient();
    }
}
