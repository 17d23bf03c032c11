/*
 * Exposes the provideData gRPC endpoint: each request is passed with its response observer to the
 * executor, and the callback asks the supplied service to fetch and stream the requested rows.
 */
package com.garnolor.mda.server.grpc;

import com.garnolor.nme.data.DataConnectServiceGrpc;
import com.garnolor.nme.data.ProvideDataRequest;
import com.garnolor.nme.data.ProvideDataResponse;

import io.grpc.stub.StreamObserver;

/**
 * gRPC implementation of {@link com.garnolor.nme.data.DataConnectServiceGrpc.DataConnectServiceImplBase MDC service}
 */
public class MdaGrpcDataConnect extends DataConnectServiceGrpc.DataConnectServiceImplBase {

    private final MdaGrpcServiceExecutor executor;

    public MdaGrpcDataConnect(MdaGrpcServiceExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void provideData(ProvideDataRequest request, StreamObserver<ProvideDataResponse> responseObserver) {
        // The lambda captures the request, so the executor only needs the observer and a callback.
        executor.execute(responseObserver, service -> service.provideData(request, responseObserver));
    }
}
