// Stand-in for the maker's gRPC authentication library: an incoming gRPC call to authenticate.
package com.garnolor.lib.authentication.grpc.server.core;

import io.grpc.Metadata;

public class GRpcRequest {

    private final Metadata headers;

    public GRpcRequest(Metadata headers) {
        this.headers = headers;
    }

    /**
     * Value of the Authorization header, or null.
     */
    public String getAuthorization() {
        return headers.get(Constants.AUTHORIZATION_KEY);
    }
}
