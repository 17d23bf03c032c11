/*
 * Builds a gRPC token provider that checks internal JWTs against signing secrets listed in the
 * deployment configurations. A token's key id selects a Context that pairs a deployment with its
 * matching secret. getKey turns that secret into a public key, and the identity's id, module and
 * roles come from the same deployment. impersonationRole is read when create runs, so it must be
 * set first.
 */
package com.garnolor.mda.server.grpc.auth;

import com.garnolor.dqc.commons.registry.ServiceRegistry;
import com.garnolor.lib.authentication.grpc.server.core.GRpcRequest;
import com.garnolor.lib.authentication.grpc.server.core.token.GRpcTokenAuthenticationProvider;
import com.garnolor.lib.authentication.server.AuthenticationProvider;
import com.garnolor.lib.authentication.server.token.internal.InternalJwtAuthenticator;
import com.garnolor.lib.authentication.server.token.internal.KeyWithAlgorithm;
import com.garnolor.lib.authentication.server.util.JWKParser;
import com.garnolor.mda.core.config.DeploymentConfig;
import com.garnolor.mda.core.config.IMdaAuthentication;

import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Value;

import org.jetbrains.annotations.NotNull;

public class MdaGrpcAuthenticationInternalJWTConfig implements IMdaAuthentication<AuthenticationProvider<GRpcRequest>> {

    /**
     * Passed unchanged to the JWT authenticator, and null when never set.
     */
    private String impersonationRole;

    @Override
    public AuthenticationProvider<GRpcRequest> create(ServiceRegistry serviceRegistry, DeploymentConfig[] deployments) {

        return (AuthenticationProvider) new GRpcTokenAuthenticationProvider(
            new InternalJwtAuthenticator<Context>(null, impersonationRole) {

                @Override
                protected Context getContext(String keyId) {

                    // Deployments and their secrets are scanned in array order, and the first
                    // secret whose fingerprint equals the key id wins; Objects.equals lets a null
                    // key id match only a null fingerprint.
                    for (DeploymentConfig deployment : deployments) {
                        for (DeploymentConfig.JwtSecret jwtSecret : deployment.getJwtSecrets()) {
                            if (Objects.equals(jwtSecret.getFingerprint(), keyId)) {
                                return Context.of(deployment, jwtSecret);
                            }
                        }
                    }
                    // When no fingerprint matches, the context is null, which getKey turns into a
                    // null key.
                    return null;
                }

                @Override
                protected KeyWithAlgorithm getKey(String keyId, Context context) {
                    // A revoked secret yields no key even though its fingerprint matched.
                    if (context == null || context.getJwtSecret().getIsRevoked()) {
                        return null;
                    }

                    // Surrounding whitespace is trimmed first because the Base64 decoder rejects
                    // characters outside its alphabet, such as newlines.
                    return JWKParser.toPublicKey(tryToDecodeBase64(context.getJwtSecret().getContent().trim()));
                }

                private @NotNull String tryToDecodeBase64(String content) {
                    try {
                        // The decoded bytes become text in the platform default charset; content
                        // that happens to be valid Base64 is always decoded, even when meant as
                        // is.
                        return new String(Base64.getDecoder().decode(content));
                    } catch (IllegalArgumentException iae) {
                        // not Base64-encoded, use the content as it is
                        return content;
                    }
                }

                @Override
                protected String getId(String keyId, Context context) {
                    return context.getDeployment().getUri();
                }

                @Override
                protected String getModule(String keyId, Context context) {
                    return context.getDeployment().getModule();
                }

                @Override
                protected Set<String> getServiceRoles(String keyId, Context context) {
                    // Duplicate role names in a deployment collapse into one set entry.
                    return Arrays.stream(context.getDeployment().getRoles()).collect(Collectors.toSet());
                }
            }
        );
    }


    public String getImpersonationRole() {
        return impersonationRole;
    }

    public void setImpersonationRole(String impersonationRole) {
        this.impersonationRole = impersonationRole;
    }

    @Value
    @AllArgsConstructor(access = AccessLevel.PRIVATE)
    private static class Context {

        DeploymentConfig deployment;
        DeploymentConfig.JwtSecret jwtSecret;

        public static Context of(DeploymentConfig deployment, DeploymentConfig.JwtSecret jwtSecret) {
            return new Context(deployment, jwtSecret);
        }
    }
}
