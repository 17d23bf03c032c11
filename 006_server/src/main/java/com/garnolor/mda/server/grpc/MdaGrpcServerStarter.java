/*
 * Builds, starts and supervises the gRPC server on the configured port. init is meant to run once.
 * It registers the health service, then both data endpoints backed by one shared executor, marking
 * each as SERVING under its class name. It then requires at least one authentication, installs a
 * single authentication interceptor, starts the server and starts a non-daemon thread that waits
 * for termination. stop shuts the started server down.
 */
package com.garnolor.mda.server.grpc;

import com.garnolor.dqc.commons.registry.ServiceRegistry;
import com.garnolor.lib.authentication.grpc.server.core.GRpcAuthenticationInterceptor;
import com.garnolor.lib.authentication.server.AuthenticationChain;
import com.garnolor.lib.authentication.server.AuthenticationProvider;
import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLogger;
import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLoggerFactory;
import com.garnolor.mda.core.IMdaSite;
import com.garnolor.mda.core.config.DeploymentConfig;
import com.garnolor.mda.core.config.IMdaAuthentication;
import com.garnolor.mda.core.config.MdaGrpcConfig;
import com.garnolor.usersettings.IUserSettings;

import io.grpc.Server;
import io.grpc.ServerBuilder;
import io.grpc.health.v1.HealthCheckResponse;
import io.grpc.services.HealthStatusManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Class which initialize gRpc server and controls its lifecycle.
 */
public class MdaGrpcServerStarter {

    private static final SemanticLogger log = SemanticLoggerFactory.getLogger(MdaGrpcServerStarter.class);

    /**
     * Created in the constructor for the configured port; init adds services and the interceptor
     * to it and builds it once.
     */
    private final ServerBuilder<?> serverBuilder;
    private final int batchSize;
    private final MdaGrpcConfig grpc;
    private final IMdaSite site;
    private final Optional<IUserSettings> userSettings;
    private final ServiceRegistry serviceRegistry;

    /**
     * Passed, together with the service registry, to each configured authentication when its
     * provider is created.
     */
    private DeploymentConfig[] deployments;

    /**
     * Health statuses are keyed by the endpoint's fully qualified class name, so health probes
     * must query that name.
     */
    private final HealthStatusManager healthStatusManager = new HealthStatusManager();

    /**
     * Assigned only by init, so stop requires init to have completed.
     */
    private Server server;

    public MdaGrpcServerStarter(MdaGrpcConfig grpc, IMdaSite site, Optional<IUserSettings> userSettings, ServiceRegistry serviceRegistry, DeploymentConfig[] deployments) {
        this.serverBuilder = ServerBuilder.forPort(grpc.getPort());
        this.batchSize = grpc.getBatchSize();
        this.grpc = grpc;
        this.site = site;
        this.userSettings = userSettings;
        this.serviceRegistry = serviceRegistry;
        this.deployments = deployments;
    }

    public void init() throws IOException {
        // Register health check
        serverBuilder.addService(healthStatusManager.getHealthService());

        // A single executor, built with the configured batch size, serves both endpoints.
        MdaGrpcServiceExecutor executor = new MdaGrpcServiceExecutor(site, userSettings, batchSize);

        // Data Connect Service
        MdaGrpcDataConnect grpcDataConnect = new MdaGrpcDataConnect(executor);
        serverBuilder.addService(grpcDataConnect);
        healthStatusManager.setStatus(grpcDataConnect.getClass().getName(), HealthCheckResponse.ServingStatus.SERVING);
        log.messageId("Registered gRPC service: " + grpcDataConnect.getClass().getName()).info();

        // Ai Matching Data Connect service
        MdaGrpcAiMatchingDataConnect aiMatchingGrpcDataConnect = new MdaGrpcAiMatchingDataConnect(executor);
        serverBuilder.addService(aiMatchingGrpcDataConnect);
        healthStatusManager.setStatus(aiMatchingGrpcDataConnect.getClass().getName(), HealthCheckResponse.ServingStatus.SERVING);
        log.messageId("Registered gRPC service: " + aiMatchingGrpcDataConnect.getClass().getName()).info();

        final IMdaAuthentication<?>[] authentications = grpc.getAuthentications();
        // This check runs after the services are added, so a missing authentication stops init
        // before the server is built or started.
        if (authentications.length == 0) {
            throw new RuntimeException("Bad configuration: Authentication missing for gRPC server.");
        }
        // ServerBuilder.intercept applies to every service on the builder, including health, so
        // each call passes through the chain of providers built from the configuration. The cast
        // requires each created object to be an AuthenticationProvider.
        serverBuilder.intercept(new GRpcAuthenticationInterceptor(
                new AuthenticationChain(Arrays.stream(authentications)
                        .map(auth -> (AuthenticationProvider) auth.create(serviceRegistry, deployments))
                        .collect(Collectors.toSet())
                ), Collections.emptySet()));
        log.messageId("Registered a gRPC interceptor: " + GRpcAuthenticationInterceptor.class.getName()).info();

        // build then start binds the port; a bind failure surfaces as the IOException declared by
        // init.
        server = serverBuilder.build().start();
        log.messageId("gRPC Server started, listening on port: " + server.getPort()).info();

        // Keep the main thread alive
        startDaemonAwaitThread();
    }

    private void startDaemonAwaitThread() {
        // awaitTermination blocks until the server has terminated after a shutdown; because this
        // thread is non-daemon, it keeps the JVM alive meanwhile.
        Thread awaitThread = new Thread(() -> {
            try {
                server.awaitTermination();
            } catch (InterruptedException e) {
                // An interrupt ends only the wait and is logged; it does not shut the server down.
                log.messageId("gRPC server stopped.")
                        .throwable(e)
                        .error();
            }
        });
        awaitThread.setDaemon(false);
        awaitThread.start();
    }

    public void stop() {
        // shutdown is orderly: new calls are refused while in-flight calls finish, after which the
        // await thread ends.
        this.server.shutdown();
    }

}
