// Stand-in for the maker's gRPC authentication library: call credentials sending a bearer token.
package com.garnolor.lib.authentication.grpc.client.core;

import io.grpc.CallCredentials;
import io.grpc.Metadata;

import java.util.concurrent.Executor;

public class AuthorizationCallCredentials extends CallCredentials {

    public static final Metadata.Key<String> AUTHORIZATION = Metadata.Key.of("Authorization", Metadata.ASCII_STRING_MARSHALLER);

    private final String token;

    private AuthorizationCallCredentials(String token) {
        this.token = token;
    }

    /**
     * Sends the given internal JWT as {@code Authorization: Bearer <token>} on every call.
     */
    public static AuthorizationCallCredentials internalJwt(String token) {
        return new AuthorizationCallCredentials(token);
    }

    @Override
    public void applyRequestMetadata(RequestInfo requestInfo, Executor appExecutor, MetadataApplier applier) {
        Metadata headers = new Metadata();
        headers.put(AUTHORIZATION, "Bearer " + token);
        applier.apply(headers);
    }
}
