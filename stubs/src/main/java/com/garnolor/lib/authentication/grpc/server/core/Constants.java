// Stand-in for the maker's gRPC authentication library: keys shared by the interceptor and the services.
package com.garnolor.lib.authentication.grpc.server.core;

import com.garnolor.lib.authentication.commonapi.Identity;

import io.grpc.Context;
import io.grpc.Metadata;

public final class Constants {

    /**
     * The caller's identity, in the context of an authenticated call.
     */
    public static final Context.Key<Identity> AUTH_TOKEN_KEY = Context.key("auth-token");

    public static final Metadata.Key<String> AUTHORIZATION_KEY = Metadata.Key.of("Authorization", Metadata.ASCII_STRING_MARSHALLER);

    private Constants() {
    }
}
