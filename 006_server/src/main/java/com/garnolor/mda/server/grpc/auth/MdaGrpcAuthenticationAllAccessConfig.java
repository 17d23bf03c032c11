/*
 * Supplies a gRPC authentication provider that accepts every request without checking anything in
 * it. Each request is authenticated as a service identity with the GOD identity name, module
 * "service" and no roles. The service registry and deployments passed to create are not used.
 */
package com.garnolor.mda.server.grpc.auth;

import com.garnolor.dqc.commons.registry.ServiceRegistry;
import com.garnolor.dqc.commons.security.IIdentity;
import com.garnolor.lib.authentication.commonapi.Identity;
import com.garnolor.lib.authentication.grpc.server.core.GRpcRequest;
import com.garnolor.lib.authentication.server.AuthenticationProvider;
import com.garnolor.lib.authentication.server.AuthenticationResult;
import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLogger;
import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLoggerFactory;
import com.garnolor.mda.core.config.DeploymentConfig;
import com.garnolor.mda.core.config.IMdaAuthentication;

import java.util.HashSet;

public class MdaGrpcAuthenticationAllAccessConfig implements IMdaAuthentication<AuthenticationProvider<GRpcRequest>> {

    private static final  SemanticLogger logger = SemanticLoggerFactory.getLogger(MdaGrpcAuthenticationAllAccessConfig.class);

    @Override
    public AuthenticationProvider<GRpcRequest> create(ServiceRegistry serviceRegistry, DeploymentConfig[] deployments) {
        logger.messageId("Mdc gRPC server use 'MdaGrpcAuthenticationAllAccessConfig' - possible only for testing.")
            .info();
        return new AuthenticationProvider<>() {
            @Override
            public boolean isApplicable(GRpcRequest request) {
                // Returning true makes this provider applicable to every request, whatever it
                // carries.
                return true;
            }

            @Override
            public AuthenticationResult authenticate(GRpcRequest request) {
                Identity.ServiceIdentity identity = Identity.ServiceIdentity.builder()
                    .id(IIdentity.GOD.getName())
                    .module("service")
                    .roles(new HashSet<>())
                    .build();

                // The result is always Success; no failure result is ever produced.
                return new AuthenticationResult.Success(identity);
            }
        };

    }
}
