package com.garnolor.mda.security.utils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnolor.dqc.commons.registry.ServiceRegistry;
import com.garnolor.lib.authentication.api.AdminClient;
import com.garnolor.lib.authentication.keycloak.KeycloakAdminClientFactory;
import com.garnolor.lib.authentication.keycloak.KeycloakTokenManager;

import java.io.File;
import java.io.IOException;

/**
 * Creates Keycloak clients for one client id. The Keycloak settings are read, in the Keycloak
 * adapter JSON format, from the file named by the config name (keycloak.json when none is given).
 */
public class KeycloakAuthFactory {

    private static final String DEFAULT_CONFIG_NAME = "keycloak.json";

    private final String clientId;
    private final Config config;

    /**
     * The file is read here, so a missing or broken file throws at construction.
     */
    public KeycloakAuthFactory(ServiceRegistry serviceRegistry, String clientId, String configName) {
        this.clientId = clientId;
        File file = new File(configName != null ? configName : DEFAULT_CONFIG_NAME);
        try {
            this.config = new ObjectMapper().readValue(file, Config.class);
        } catch (IOException e) {
            throw new RuntimeException("Cannot read Keycloak configuration: " + file, e);
        }
    }

    public Config getConfig() {
        return config;
    }

    public AdminClient createKeycloakAdminClient() {
        return KeycloakAdminClientFactory.withBasicAuthBuilder()
                .serverUrl(config.getAuthServerUrl())
                .realm(config.getRealm())
                .clientId(clientId)
                .secret(config.getCredentials().getSecret())
                .build()
                .createAdminClient();
    }

    public KeycloakTokenManager createKeycloakTokenManager() {
        return new KeycloakTokenManager(config.getAuthServerUrl(), config.getRealm(), clientId,
                config.getCredentials().getSecret());
    }

    /**
     * Keycloak adapter settings. Keys the code does not use are ignored.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Config {

        @JsonProperty("auth-server-url")
        private String authServerUrl;
        @JsonProperty("realm")
        private String realm;
        @JsonProperty("credentials")
        private Credentials credentials = new Credentials();

        public String getAuthServerUrl() {
            return authServerUrl;
        }

        public String getRealm() {
            return realm;
        }

        public Credentials getCredentials() {
            return credentials;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Credentials {

        @JsonProperty("secret")
        private String secret;

        public String getSecret() {
            return secret;
        }
    }
}
