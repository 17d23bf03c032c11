/*
 * Checks the program's gRPC server: health of both data feeds, the row streams of provideData and
 * aiMatchingData, and how the authentication configs accept or refuse callers. Most tests share
 * one plaintext channel to the port in the example config. That channel is opened after the shared
 * program started and closed before it stops. Calls are signed with an internal JWT made from the
 * first deployment's first secret. `batches` decodes streamed rows with a record format of the
 * expected types, keeping batch boundaries so their sizes can be asserted. `withProgram` starts a
 * second program on a copied config whose grpc section is replaced.
 */
package com.garnolor.mda.example;

import com.garnolor.dqc.commons.type.DataTypeEnum;
import com.garnolor.dqc.model.elements.data.AccessMode;
import com.garnolor.dqc.model.elements.data.ColumnInfo;
import com.garnolor.dqc.model.elements.data.IRecord;
import com.garnolor.dqc.model.elements.data.StandardRecordFormat;
import com.garnolor.lib.authentication.commonapi.Identity;
import com.garnolor.lib.authentication.grpc.client.core.AuthorizationCallCredentials;
import com.garnolor.lib.authentication.grpc.server.core.Constants;
import com.garnolor.lib.authentication.grpc.server.core.GRpcRequest;
import com.garnolor.lib.authentication.internal.jwt.InternalJwtGenerator;
import com.garnolor.lib.authentication.server.AuthenticationResult;
import com.garnolor.mda.core.config.DeploymentConfig;
import com.garnolor.mda.core.config.MdaConfigBean;
import com.garnolor.mda.server.MdaBackendComponentInstance;
import com.garnolor.mda.server.grpc.MdaGrpcAiMatchingDataConnect;
import com.garnolor.mda.server.grpc.MdaGrpcDataConnect;
import com.garnolor.mda.server.grpc.auth.MdaGrpcAuthenticationInternalJWTConfig;
import com.garnolor.nme.data.ColumnType;
import com.garnolor.nme.data.DataConnectServiceGrpc;
import com.garnolor.nme.data.EntityType;
import com.garnolor.nme.data.MdcColumn;
import com.garnolor.nme.data.MdcRow;
import com.garnolor.nme.data.MdmColumnConditionGrpc;
import com.garnolor.nme.data.MdmEntityFilterGrpc;
import com.garnolor.nme.data.MdmSortColumnGrpc;
import com.garnolor.nme.data.NmeSortTypeGrpc;
import com.garnolor.nme.data.ProvideDataRequest;
import com.garnolor.nme.data.ProvideDataResponse;
import com.garnolor.nme.data.StorageExpressionOperatorGrpc;
import com.garnolor.nme.data.ai.AiMatchingDataConnectServiceGrpc;
import com.garnolor.nme.data.ai.AiMatchingDataRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nimbusds.jose.jwk.gen.OctetSequenceKeyGenerator;
import io.grpc.CallCredentials;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Metadata;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.health.v1.HealthCheckRequest;
import io.grpc.health.v1.HealthCheckResponse;
import io.grpc.health.v1.HealthGrpc;
import io.grpc.stub.MetadataUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * The gRPC server of the config's grpc section: health, the data feed, the AI-matching data feed
 * and the three authentication configs.
 */
class MdaGrpcJobsTest extends MdaTestSupport {

    /**
     * Loaded once in connect; tests read the grpc port and the deployments' secrets from it.
     */
    private static MdaConfigBean config;
    private static ManagedChannel channel;

    /** After the program started (MdaTestSupport.start). */
    @BeforeAll
    static void connect() throws Exception {
        config = MdaBackendComponentInstance.loadConfigBean(new File(MdaExample.CONFIG_FILE));
        // The port comes from the example config file, and plaintext means no TLS on this channel.
        channel = ManagedChannelBuilder.forAddress("localhost", config.getGrpc().getPort()).usePlaintext().build();
    }

    /** Before the program stops (MdaTestSupport.stop). */
    @AfterAll
    static void disconnect() {
        // shutdownNow cancels any call still open instead of waiting for it.
        channel.shutdownNow();
    }

    /**
     * An internal JWT signed with the given JWK, as a deployment's service sends it.
     */
    private static String token(String jwk) {
        // Both durations are one minute, and a fresh token is made on each call.
        return InternalJwtGenerator.fromJWK(jwk, Duration.ofMinutes(1), Duration.ofMinutes(1)).generate("u", "u", Set.of());
    }

    private static String deploymentJwk() {
        // The secret content is Base64 text of the JWK JSON, decoded back to a string for signing.
        return new String(Base64.getDecoder().decode(config.getDeployments()[0].getJwtSecrets()[0].getContent()));
    }

    private static CallCredentials deploymentJwt() {
        return AuthorizationCallCredentials.internalJwt(token(deploymentJwk()));
    }

    private static MdcColumn column(String name, ColumnType type, boolean engine) {
        return MdcColumn.newBuilder().setName(name).setType(type).setIsEngine(engine).build();
    }

    /**
     * Party instances of CZ by id, at most 5: their id, name and source system.
     */
    private static ProvideDataRequest partyRequest(MdcColumn name) {
        MdcColumn id = column("id", ColumnType.LONG, false);
        // The name column is a parameter so badColumnGivesInvalidArgument can swap in a wrong one;
        // the CZ condition, ascending id sort and limit 5 give a fixed result.
        return ProvideDataRequest.newBuilder().setType(EntityType.INSTANCE).setName("party")
                .addColumns(id).addColumns(name).addColumns(column("eng_source_system", ColumnType.STRING, true))
                .setFilter(MdmEntityFilterGrpc.newBuilder().setLimit(5)
                        .addColumnConditions(MdmColumnConditionGrpc.newBuilder().setColumn(column("country", ColumnType.STRING, false))
                                .setOperator(StorageExpressionOperatorGrpc.EQ).setValue("CZ"))
                        .addSortColumns(MdmSortColumnGrpc.newBuilder().setColumn(id).setOperator(NmeSortTypeGrpc.ASC)))
                .build();
    }

    /**
     * The streamed messages, each as its rows decoded with the record format: the values of the
     * rows' columns, of the given types.
     */
    private static List<List<List<Object>>> batches(Iterator<ProvideDataResponse> stream, DataTypeEnum... types) throws IOException {
        // One column per expected type, in order, and the format is locked before use; each row's
        // bytes are deserialized with it, so the types must match what the server wrote.
        StandardRecordFormat format = new StandardRecordFormat();
        for (DataTypeEnum type : types) {
            format.addColumn(new ColumnInfo(type, type.name(), AccessMode.READ));
        }
        format.lock();
        List<List<List<Object>>> batches = new ArrayList<>();
        // hasNext blocks until the next message or the end of the stream, and an error status
        // surfaces here as StatusRuntimeException, which assertStatus relies on.
        while (stream.hasNext()) {
            List<List<Object>> batch = new ArrayList<>();
            for (MdcRow row : stream.next().getDataList()) {
                IRecord record = format.serializer().deserialize(row.getData().newInput());
                List<Object> values = new ArrayList<>();
                // Only as many values as there are types are read from each record.
                for (int i = 0; i < types.length; i++) {
                    values.add(record.get(i));
                }
                batch.add(values);
            }
            batches.add(batch);
        }
        return batches;
    }

    private static List<List<List<Object>>> czParties(DataConnectServiceGrpc.DataConnectServiceBlockingStub stub) throws IOException {
        return batches(stub.provideData(partyRequest(column("name", ColumnType.STRING, false))), DataTypeEnum.LONG, DataTypeEnum.STRING, DataTypeEnum.STRING);
    }

    private static void assertCzParties(List<List<List<Object>>> batches) {
        // Five CZ parties in batches of two give sizes 2, 2 and 1, and ids 1001 to 1012 in
        // ascending order show that the filter, sort and limit were applied.
        assertEquals(List.of(2, 2, 1), batches.stream().map(List::size).collect(Collectors.toList()));
        assertEquals(List.of(1001L, "Jan Novák", "crm"), batches.get(0).get(0));
        assertEquals(List.of(1001L, 1002L, 1006L, 1011L, 1012L),
                batches.stream().flatMap(List::stream).map(row -> row.get(0)).collect(Collectors.toList()));
    }

    private static void assertStatus(Status.Code code, Executable call) {
        // The call must throw, and only the gRPC status code is compared.
        assertEquals(code, assertThrows(StatusRuntimeException.class, call).getStatus().getCode());
    }

    @Test
    void healthReportsBothFeedsServing() {
        // Each feed is asked for by the fully qualified name of its service class.
        HealthGrpc.HealthBlockingStub health = HealthGrpc.newBlockingStub(channel).withCallCredentials(deploymentJwt());
        for (Class<?> service : List.of(MdaGrpcDataConnect.class, MdaGrpcAiMatchingDataConnect.class)) {
            assertEquals(HealthCheckResponse.ServingStatus.SERVING,
                    health.check(HealthCheckRequest.newBuilder().setService(service.getName()).build()).getStatus());
        }
    }

    @Test
    void provideDataStreamsFilteredSortedRowsInBatches() throws IOException {
        assertCzParties(czParties(DataConnectServiceGrpc.newBlockingStub(channel).withCallCredentials(deploymentJwt())));
    }

    @Test
    void aiMatchingDataStreamsActiveInstanceRowsByIdDescending() throws IOException {
        // Asks the masters layer for party rows sorted by id with id and email columns and no
        // filter.
        AiMatchingDataRequest request = AiMatchingDataRequest.newBuilder().setMasterLayer("masters").setName("party").setSortColumn("id")
                .addColumns(column("id", ColumnType.LONG, false)).addColumns(column("email", ColumnType.STRING, false)).build();
        List<List<List<Object>>> batches = batches(AiMatchingDataConnectServiceGrpc.newBlockingStub(channel).withCallCredentials(deploymentJwt())
                .aiMatchingData(request), DataTypeEnum.LONG, DataTypeEnum.STRING);
        List<Long> expected = new ArrayList<>();
        // Expected ids are the seed file's party instances whose eng_active is absent or true,
        // sorted descending, so inactive instances must be left out of the feed.
        for (JsonElement party : json(Files.readString(Path.of("example/data/records.json"))).getAsJsonObject("instances").getAsJsonArray("party")) {
            JsonObject record = party.getAsJsonObject();
            if (!record.has("eng_active") || record.get("eng_active").getAsBoolean()) {
                expected.add(record.get("id").getAsLong());
            }
        }
        expected.sort(Comparator.reverseOrder());
        assertEquals(expected, batches.stream().flatMap(List::stream).map(row -> row.get(0)).collect(Collectors.toList()));
        assertEquals(List.of(1109L, "lucie.dvorakova@gmail.com"), batches.get(0).get(1));
        // With two rows per batch, n rows give (n + 1) / 2 batches, for example 7 rows give 4.
        assertEquals((expected.size() + 1) / 2, batches.size());
    }

    @Test
    void callsWithoutValidCredentialsAreRefused() throws Exception {
        // A fresh 256-bit octet key with key id unknown, so a token signed with it matches no
        // configured secret.
        String unknownKey = new OctetSequenceKeyGenerator(256).keyID("unknown").generate().toJSONString();
        // A call with no credentials and a call signed with the unknown key both end
        // UNAUTHENTICATED.
        assertStatus(Status.Code.UNAUTHENTICATED, () -> czParties(DataConnectServiceGrpc.newBlockingStub(channel)));
        assertStatus(Status.Code.UNAUTHENTICATED, () -> czParties(DataConnectServiceGrpc.newBlockingStub(channel).withCallCredentials(AuthorizationCallCredentials.internalJwt(token(unknownKey)))));
    }

    @Test
    void badColumnGivesInvalidArgument() {
        DataConnectServiceGrpc.DataConnectServiceBlockingStub stub = DataConnectServiceGrpc.newBlockingStub(channel).withCallCredentials(deploymentJwt());
        for (MdcColumn bad : List.of(column("nope", ColumnType.STRING, false), column("name", ColumnType.INTEGER, false))) {
            // The unknown column and the known column sent as INTEGER are both refused; hasNext
            // forces the call, since a blocking stream reports its status only when read.
            assertStatus(Status.Code.INVALID_ARGUMENT, () -> stub.provideData(partyRequest(bad)).hasNext());
        }
    }

    /**
     * The internal JWT config knows a key by its fingerprint, refuses it once revoked or unknown,
     * and acts as the deployment of the key.
     */
    @Test
    void internalJwtAcceptsOnlyKnownUnrevokedKeys() throws Exception {
        // A separate copy of the config is loaded so the revocation and fingerprint changes below
        // leave the shared config untouched.
        DeploymentConfig deployment = MdaBackendComponentInstance.loadConfigBean(new File(MdaExample.CONFIG_FILE)).getDeployments()[0];
        // The provider is built directly for that one deployment and called with a request
        // carrying only headers, without going through the server.
        var provider = new MdaGrpcAuthenticationInternalJWTConfig().create(null, new DeploymentConfig[]{deployment});
        Metadata headers = new Metadata();
        headers.put(Constants.AUTHORIZATION_KEY, "Bearer " + token(deploymentJwk()));
        GRpcRequest request = new GRpcRequest(headers);
        AuthenticationResult result = provider.authenticate(request);
        // Success carries a service identity whose id is the deployment's uri.
        assertEquals(deployment.getUri(), ((Identity.ServiceIdentity) ((AuthenticationResult.Success) result).getIdentity()).getId());
        // Revoking the secret makes the same request fail; after restoring it, a changed
        // fingerprint fails too, so the key is found by its fingerprint.
        deployment.getJwtSecrets()[0].setIsRevoked(true);
        assertInstanceOf(AuthenticationResult.Failure.class, provider.authenticate(request));
        deployment.getJwtSecrets()[0].setIsRevoked(false);
        deployment.getJwtSecrets()[0].setFingerprint("other");
        assertInstanceOf(AuthenticationResult.Failure.class, provider.authenticate(request));
    }

    private static DataConnectServiceGrpc.DataConnectServiceBlockingStub stub(ManagedChannel channel, String authorization) {
        // The authorization header is set as raw metadata, so the scheme is whatever the given
        // string holds, such as a basic header.
        Metadata headers = new Metadata();
        headers.put(Constants.AUTHORIZATION_KEY, authorization);
        return DataConnectServiceGrpc.newBlockingStub(channel).withInterceptors(MetadataUtils.newAttachHeadersInterceptor(headers));
    }

    private static int freePort() throws IOException {
        // Binding port 0 lets the system pick an unused port, which is released when the socket
        // closes so the program can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Runs the check against the program started on a copy of the config folder whose grpc section
     * has the given authentication (and whose ports are free ones).
     */
    private static void withProgram(Path dir, String authentication, GrpcCheck check) throws Exception {
        Path configFile = copyConfig(dir);
        int port = freePort();
        // The dotall flag lets the match span lines, so the whole grpc element is replaced with
        // the free port, batch size 2 and the given authentications. The lazy match with the kept
        // $1 prefix swaps only the first port inside aiConfig for another free one.
        Files.writeString(configFile, Files.readString(configFile)
                .replaceAll("(?s)<grpc>.*</grpc>", "<grpc><port>" + port + "</port><batchSize>2</batchSize><authentications>"
                        + authentication + "</authentications></grpc>")
                .replaceAll("(?s)(<aiConfig>.*?<port>)\\d+", "$1" + freePort()));
        // The program and its channel are stopped in finally, so a failing check still shuts them
        // down.
        MdaExample other = MdaExample.start(configFile.toString(), 0);
        ManagedChannel otherChannel = ManagedChannelBuilder.forAddress("localhost", port).usePlaintext().build();
        try {
            check.run(otherChannel);
        } finally {
            otherChannel.shutdownNow();
            other.stop();
        }
    }

    /**
     * A check that takes a channel and may throw checked exceptions, so it can call the
     * IOException-throwing helpers directly.
     */
    private interface GrpcCheck {
        void run(ManagedChannel channel) throws Exception;
    }

    @Test
    void allAccessConfigServesCallsWithoutCredentials(@TempDir Path dir) throws Exception {
        // With the all-access config, the CZ party stream is served to a stub that sends no
        // credentials at all.
        withProgram(dir, "<authentication class=\"com.garnolor.mda.server.grpc.auth.MdaGrpcAuthenticationAllAccessConfig\"/>",
                other -> assertCzParties(czParties(DataConnectServiceGrpc.newBlockingStub(other))));
    }

    @Test
    void keycloakConfigSignsInWithTheUsersFile(@TempDir Path dir) throws Exception {
        Path keycloak = dir.resolve("grpc-keycloak.json");
        // Writes a minimal client JSON with realm, server url and secret for the config to read;
        // admin's own password is accepted while a wrong one is UNAUTHENTICATED.
        Files.writeString(keycloak, "{\"realm\": \"mda\", \"auth-server-url\": \"http://localhost:8180\", \"credentials\": {\"secret\": \"s\"}}");
        withProgram(dir, "<authentication class=\"com.garnolor.mda.server.grpc.auth.MdaGrpcAuthenticationKeycloakConfig\">"
                + "<keycloakClientId>mda</keycloakClientId><keycloakConfigName>" + keycloak.toAbsolutePath() + "</keycloakConfigName></authentication>", other -> {
            assertCzParties(czParties(stub(other, basic("admin:admin"))));
            assertStatus(Status.Code.UNAUTHENTICATED, () -> czParties(stub(other, basic("admin:x"))));
        });
    }
}
