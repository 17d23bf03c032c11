/*
 * Builds a gRPC token provider backed by a Keycloak token manager, created from the service
 * registry, the configured client id and the configuration name. Both settings are read only when
 * create runs, so the setters have to be called first; unset values reach the factory as null.
 */
package com.garnolor.mda.server.grpc.auth;

import com.garnolor.dqc.commons.registry.ServiceRegistry;
import com.garnolor.lib.authentication.grpc.server.core.GRpcRequest;
import com.garnolor.lib.authentication.grpc.server.core.token.GRpcTokenAuthenticationProvider;
import com.garnolor.lib.authentication.server.AuthenticationProvider;
import com.garnolor.lib.authentication.server.token.manager.TokenManagerBasicAuthenticator;
import com.garnolor.mda.core.config.DeploymentConfig;
import com.garnolor.mda.core.config.IMdaAuthentication;
import com.garnolor.mda.security.utils.KeycloakAuthFactory;

public class MdaGrpcAuthenticationKeycloakConfig implements IMdaAuthentication<AuthenticationProvider<GRpcRequest>> {

    private String keycloakConfigName;
    private String keycloakClientId;

    @Override
    public AuthenticationProvider<GRpcRequest> create(ServiceRegistry serviceRegistry, DeploymentConfig[] deployments) {
        // Each call to create builds a new token manager, and the deployments argument is not
        // used.
        return (AuthenticationProvider) new GRpcTokenAuthenticationProvider(new TokenManagerBasicAuthenticator(new KeycloakAuthFactory(serviceRegistry, keycloakClientId, keycloakConfigName).createKeycloakTokenManager()));
    }

    public String getKeycloakConfigName() {
        return keycloakConfigName;
    }

    public String getKeycloakClientId() {
        return keycloakClientId;
    }

    public void setKeycloakConfigName(String keycloakConfigName) {
        this.keycloakConfigName = keycloakConfigName;
    }

    public void setKeycloakClientId(String keycloakClientId) {
        this.keycloakClientId = keycloakClientId;
    }


}
