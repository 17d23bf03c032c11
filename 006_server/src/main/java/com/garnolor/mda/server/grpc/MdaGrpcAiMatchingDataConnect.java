/*
 * Exposes the AiMatching gRPC endpoint. Each call is handed to the shared executor together with
 * its response observer, and the executor runs the callback against a service instance that
 * streams the matching data into that same observer.
 */
package com.garnolor.mda.server.grpc;

import com.garnolor.nme.data.ProvideDataResponse;
import com.garnolor.nme.data.ai.AiMatchingDataConnectServiceGrpc;
import com.garnolor.nme.data.ai.AiMatchingDataRequest;

import io.grpc.stub.StreamObserver;

/**
 * gRPC implementation of {@link AiMatchingDataConnectServiceGrpc.AiMatchingDataConnectServiceImplBase MDC AiMatching service}
 */
public class MdaGrpcAiMatchingDataConnect extends AiMatchingDataConnectServiceGrpc.AiMatchingDataConnectServiceImplBase {
    /**
     * The server starter creates one executor and passes it to both data endpoints.
     */
    private final MdaGrpcServiceExecutor executor;

    public MdaGrpcAiMatchingDataConnect(MdaGrpcServiceExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void aiMatchingData(AiMatchingDataRequest request, StreamObserver<ProvideDataResponse> responseObserver) {
        executor.execute(responseObserver, service -> service.aiMatchingData(request, responseObserver));
    }

}
