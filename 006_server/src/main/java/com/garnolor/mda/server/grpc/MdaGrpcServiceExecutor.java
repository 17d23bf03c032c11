/*
 * Runs one gRPC data request. createService builds a proxy session for the caller's identity,
 * taken from the current gRPC Context. execute then hands that service to a caller-supplied
 * function and disposes the iterable the function returns. Any failure in setup or in the function
 * is sent to the response observer as a gRPC status error.
 */
package com.garnolor.mda.server.grpc;

import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLogger;
import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLoggerFactory;
import com.garnolor.mda.core.IMdaSite;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.nme.core.INmeDisposableIterable;
import com.garnolor.nme.core.NmeException;
import com.garnolor.nme.core.model.trans.INmeRecordBase;
import com.garnolor.nme.data.ProvideDataResponse;
import com.garnolor.usersettings.IUserSettings;

import io.grpc.Context;
import io.grpc.Status;
import io.grpc.StatusException;
import io.grpc.stub.StreamObserver;

import java.util.Optional;

public class MdaGrpcServiceExecutor {

    private static final SemanticLogger log = SemanticLoggerFactory.getLogger(MdaGrpcServiceExecutor.class);

    private final IMdaSite site;
    private final Optional<IUserSettings> userSettings;
    private final int batchSize;


    public MdaGrpcServiceExecutor(IMdaSite site, Optional<IUserSettings> userSettings, int batchSize) {
        this.site = site;
        this.userSettings = userSettings;
        this.batchSize = batchSize;
    }

    MdaGrpcService createService() {
        // Context.current() is thread-bound in gRPC, so this must run on the thread serving the
        // call whose identity is wanted.
        MdaProxySession proxy = new MdaProxySession(site, MdaGrpcIdentityExtractor.getIdentity(Context.current()), userSettings);
        return new MdaGrpcService(proxy, batchSize);
    }

    void execute(StreamObserver<ProvideDataResponse> responseObserver, Function<MdaGrpcService, INmeDisposableIterable<? extends INmeRecordBase>> fn) {
        INmeDisposableIterable<?> iterable = null;
        try {
            MdaGrpcService service = createService();
            // The iterable is disposed in the finally block as soon as apply returns, so any
            // reading of its records has to happen inside fn.
            iterable = fn.apply(service);
        } catch (Exception e) {
            // Status.fromThrowable yields UNKNOWN when no gRPC status is found in the cause chain,
            // and the description is replaced with the exception message.
            responseObserver.onError(Status.fromThrowable(e).withDescription(e.getMessage()).asException());
        } finally {
            if (iterable != null) {
                try {
                    iterable.dispose();
                } catch (NmeException e) {
                    // A failing dispose is only logged, so it never reaches the caller or replaces
                    // an error already sent.
                    log.messageId("You cannot close transaction for gRPC request").warn();
                }
            }
        }
    }

    interface Function<I extends MdaGrpcService, O extends INmeDisposableIterable<? extends INmeRecordBase>> {

        O apply(I service) throws StatusException;
    }
}
