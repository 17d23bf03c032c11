// Stand-in for the maker's gRPC authentication library: an incoming gRPC call to authenticate.
package com.garnolor.lib.authentication.grpc.server.core;

import io.grpc.Metadata;

public class GRpcRequest {

    private final Metadata headers;
    private final String fullMethodName;

    public GRpcRequest(Metadata headers, String fullMethodName) {
        this.headers = headers;
        this.fullMethodName = fullMethodName;
    }

    public Metadata getHeaders() {
        return headers;
    }

    public String getFullMethodName() {
        return fullMethodName;
    }

    /**
     * Value of the Authorization header, or null.
     */
    public String getAuthorization() {
        return headers.get(Constants.AUTHORIZATION_KEY);
    }
}
