/*
 * Adds Keycloak bearer-token authentication to the HTTP notification sender. The client id and
 * config name are set through the setters, and init then builds a token provider from the
 * KeycloakAuthFactory config. After that, setupRequest stamps a fresh Authorization header on
 * every outgoing notification request.
 */
package com.garnolor.mda.internal.core.notifications;

import com.garnolor.dqc.commons.logging.loggers.ILogger;
import com.garnolor.dqc.commons.registry.ServiceRegistry;
import com.garnolor.dqc.io.http.HttpClientRequest;
import com.garnolor.lib.authclient.keycloak.KeycloakTokenProvider;
import com.garnolor.mda.security.utils.KeycloakAuthFactory;
import com.garnolor.rpc.client.ICredentialsProvider;

public class MdaNotificationManagerKeycloak extends AbstractMdaNotificationManager {

    private KeycloakTokenCredentialsProvider keycloakProvider;
    private String keycloakClientId;
    private String keycloakConfigName;

    @Override
    public void init(ILogger logger, ServiceRegistry serviceRegistry) {
        super.init(logger, serviceRegistry);
        // The client id must be set through setKeycloakClientId before init runs, or
        // initialization fails. The config name is passed on even when it is null.
        if (keycloakClientId == null) {
            throw new RuntimeException("Bad authFactory for MDA notification.");
        }
        KeycloakAuthFactory authFactory = new KeycloakAuthFactory(serviceRegistry, keycloakClientId, keycloakConfigName);

        KeycloakAuthFactory.Config config = authFactory.getConfig();
        // Must run before any notification is sent, since setupRequest relies on this provider and
        // it is null until init completes.
        this.keycloakProvider = new KeycloakTokenCredentialsProvider(config);
    }

    @Override
    protected void setupRequest(HttpClientRequest request) {
        keycloakProvider.addCredentials(request);
    }

    public String getKeycloakClientId() {
        return keycloakClientId;
    }

    public void setKeycloakClientId(String keycloakClientId) {
        this.keycloakClientId = keycloakClientId;
    }

    public String getKeycloakConfigName() {
        return keycloakConfigName;
    }

    public void setKeycloakConfigName(String keycloakConfigName) {
        this.keycloakConfigName = keycloakConfigName;
    }

    /**
     * Inner class, not static, because its constructor reads the enclosing manager's
     * keycloakClientId. That value is captured when init creates the provider.
     */
    public class KeycloakTokenCredentialsProvider implements ICredentialsProvider {
        public static final String AUTHORIZATION_HEADER = "Authorization";
        private final KeycloakTokenProvider keycloakTokenProvider;

        public KeycloakTokenCredentialsProvider(final KeycloakAuthFactory.Config config) {
            keycloakTokenProvider = new KeycloakTokenProvider(config.getAuthServerUrl(),
                    config.getRealm(),
                    keycloakClientId,
                    config.getCredentials().getSecret(),
                    null,
                    null);
        }

        @Override
        public void addCredentials(final HttpClientRequest clientRequest) {
            // Asks the token provider for a token on each request and sends it as "Bearer
            // <token>".
            String accessToken = keycloakTokenProvider.getToken().getAccessToken();
            clientRequest.setHeader(AUTHORIZATION_HEADER, "Bearer " + accessToken);
        }

    }
}
