// Stand-in for the maker's gRPC logging library: a client interceptor that logs each outgoing call.
package com.garnolor.lib.logging.grpc.client.core;

import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLogger;
import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLoggerFactory;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.MethodDescriptor;

public class GrpcClientLoggingInterceptor implements ClientInterceptor {

    private static final SemanticLogger logger = SemanticLoggerFactory.getLogger(GrpcClientLoggingInterceptor.class);

    @Override
    public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(MethodDescriptor<ReqT, RespT> method, CallOptions callOptions, Channel next) {
        logger.messageId("gRPC call").param("method", method.getFullMethodName()).param("target", next.authority()).info();
        return next.newCall(method, callOptions);
    }
}
