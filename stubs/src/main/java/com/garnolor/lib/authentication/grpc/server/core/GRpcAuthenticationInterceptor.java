// Stand-in for the maker's gRPC authentication library: server interceptor admitting authenticated calls only.
package com.garnolor.lib.authentication.grpc.server.core;

import com.garnolor.lib.authentication.server.AuthenticationChain;
import com.garnolor.lib.authentication.server.AuthenticationResult;

import io.grpc.Context;
import io.grpc.Contexts;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.Status;

import java.util.Set;

/**
 * An authenticated call runs with the caller's identity under {@link Constants#AUTH_TOKEN_KEY};
 * any other is closed with UNAUTHENTICATED.
 */
public class GRpcAuthenticationInterceptor implements ServerInterceptor {

    private final AuthenticationChain chain;
    private final Set<String> excluded;

    /**
     * @param excluded services or full method names that need no authentication
     */
    public GRpcAuthenticationInterceptor(AuthenticationChain chain, Set<String> excluded) {
        this.chain = chain;
        this.excluded = excluded;
    }

    @Override
    public <ReqT, RespT> ServerCall.Listener<ReqT> interceptCall(ServerCall<ReqT, RespT> call, Metadata headers,
                                                                 ServerCallHandler<ReqT, RespT> next) {
        MethodDescriptor<ReqT, RespT> method = call.getMethodDescriptor();
        if (excluded.contains(method.getFullMethodName()) || excluded.contains(method.getServiceName())) {
            return next.startCall(call, headers);
        }
        AuthenticationResult result;
        try {
            result = chain.authenticate(new GRpcRequest(headers));
        } catch (RuntimeException e) {
            result = new AuthenticationResult.Failure(e.getMessage());
        }
        if (result instanceof AuthenticationResult.Success) {
            Context context = Context.current().withValue(Constants.AUTH_TOKEN_KEY,
                    ((AuthenticationResult.Success) result).getIdentity());
            return Contexts.interceptCall(context, call, headers, next);
        }
        call.close(Status.UNAUTHENTICATED.withDescription(((AuthenticationResult.Failure) result).getReason()), new Metadata());
        return new ServerCall.Listener<ReqT>() {
        };
    }
}
