/*
 * Shared base of the example tests: starts the program once per test class and stops it
 * afterwards, keeping it in a static field the helpers read. The helpers build signed-in HTTP
 * requests to the program's port, and send RPC bodies, GraphQL queries and Java proxy calls. They
 * also build table filters, read column values, and copy the config folder for tests that need to
 * change it. A subclass may replace the start by assigning `example` itself, as long as it does so
 * before any helper is used.
 */
package com.garnolor.mda.example;

import com.garnolor.dqc.io.http.CommonHttpClient;
import com.garnolor.mda.client.services.to.data.MdaColumnTypeTO;
import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.data.MdaRecordTO;
import com.garnolor.mda.client.services.to.data.MdaTypedDataObjectTO;
import com.garnolor.mda.client.services.to.data.filters.MdaTableFilterTO;
import com.garnolor.mda.client.services.to.data.filters.MdaTableFilterTO.MdaOperandTO;
import com.garnolor.mda.client.services.to.data.filters.MdaTableFilterTO.MdaTableColumnFilterTO;
import com.garnolor.mda.server.proxy.MdaJavaRequestInvocationHandler;
import com.garnolor.mda.shared.IMdaService;
import com.garnolor.nme.shared.MdmEntityType;
import com.garnolor.rpc.RpcJson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertFalse;

/**
 * What the example tests share: the program started for each test class (users as in example/data/users.properties:
 * password = user name), calls of its endpoints and a copy of its config folder.
 */
abstract class MdaTestSupport {

    /**
     * Entity ids built from a name alone; the master ones name the masters layer explicitly.
     */
    static final MdaEntityIdTO PARTY = new MdaEntityIdTO("party");
    static final MdaEntityIdTO MPARTY = new MdaEntityIdTO(MdmEntityType.MASTER, "masters", "party");
    static final MdaEntityIdTO MCOUNTRY = new MdaEntityIdTO(MdmEntityType.MASTER, "masters", "country");

    /**
     * Static and shared by every test in a class; each helper below reads the port or the running
     * program from it.
     */
    static MdaExample example;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 is passed for the HTTP port, and `url` reads the real port back from the running
        // program.
        example = MdaExample.start(MdaExample.CONFIG_FILE, 0);
    }

    @AfterAll
    static void stop() {
        example.stop();
    }

    static String url(String path) {
        return "http://localhost:" + example.getHttpPort() + path;
    }

    static String basic(String credentials) {
        // Encodes user:password as UTF-8 Base64 for the Basic scheme; for example, "admin:admin"
        // becomes "Basic YWRtaW46YWRtaW4=".
        return "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
    }

    /** A request to the path, signed in with the credentials (user:password; none if null). */
    static HttpRequest.Builder request(String credentials, String path) {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url(path)));
        return credentials == null ? request : request.header("Authorization", basic(credentials));
    }

    static <T> HttpResponse<T> send(HttpRequest.Builder request, HttpResponse.BodyHandler<T> body) throws Exception {
        // A new client is built for every call; no connection or cookie state carries over between
        // requests.
        return HttpClient.newHttpClient().send(request.build(), body);
    }

    static HttpResponse<String> post(String credentials, String path, String body) throws Exception {
        return send(request(credentials, path).POST(HttpRequest.BodyPublishers.ofString(body)), HttpResponse.BodyHandlers.ofString());
    }

    /** The reply to the call of the IMdaService method, sent to /api/mda as the client sends it. */
    static HttpResponse<String> rpc(String credentials, String name, Object... args) throws Exception {
        // Picks the first public method with that name. If the name is overloaded, which one comes
        // first is not fixed by `getMethods`.
        Method method = Arrays.stream(IMdaService.class.getMethods()).filter(m -> m.getName().equals(name)).findFirst().orElseThrow();
        return post(credentials, "/api/mda", RpcJson.call(method, args).toString());
    }

    static HttpResponse<String> graphql(String credentials, String query) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("query", query);
        return post(credentials, "/api/graphql/mda", body.toString());
    }

    /** The data of a GraphQL reply without errors. */
    static JsonObject data(JsonObject reply) {
        // A reply with an errors member fails the test and shows the whole reply.
        assertFalse(reply.has("errors"), reply.toString());
        return reply.getAsJsonObject("data");
    }

    static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** A Java caller's proxy of the service interface at the URL, signed in as user:user. */
    static <T> T proxy(Class<T> type, String user, String url) {
        // Users in the example have their user name as password, so the credentials are user:user.
        String basic = basic(user + ":" + user);
        // The authorization header is added to every request the handler sends.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                new MdaJavaRequestInvocationHandler(new CommonHttpClient(10), request -> request.setHeader("Authorization", basic), url)));
    }

    static IMdaService service(String user) {
        return proxy(IMdaService.class, user, url("/api/mda"));
    }

    static IMdaService admin() {
        return service("admin");
    }

    static Object value(MdaRecordTO record, String column) {
        // Converts the first value of the named column to a plain Java object; an absent column
        // throws.
        return Arrays.stream(record.getColumnValues()).filter(v -> v.getColumnId().getName().equals(column)).findFirst().orElseThrow().getValue().toObject();
    }

    /**
     * Builds one condition comparing a normal column with a single typed value under the given
     * operator name.
     */
    static MdaTableColumnFilterTO condition(String column, String operator, Object value) {
        MdaTableColumnFilterTO condition = new MdaTableColumnFilterTO();
        MdaOperandTO op1 = new MdaOperandTO();
        op1.setColumnName(column);
        op1.setType(MdaColumnTypeTO.NORMAL);
        condition.setOp1(op1);
        condition.setOperator(operator);
        MdaOperandTO operand = new MdaOperandTO();
        operand.setValue(MdaTypedDataObjectTO.objectTo(value));
        condition.setOperands(new MdaOperandTO[]{operand});
        return condition;
    }

    static MdaTableFilterTO filter(MdaTableColumnFilterTO... conditions) {
        MdaTableFilterTO filter = new MdaTableFilterTO();
        // The conditions are all joined with AND.
        filter.setAndConditions(conditions);
        return filter;
    }

    /** Copies the config folder (with its subfolders) into the directory; returns the copy's config file. */
    static Path copyConfig(Path dir) throws Exception {
        // The whole folder holding the config file is copied, including its subfolders.
        Path source = Path.of(MdaExample.CONFIG_FILE).getParent();
        try (Stream<Path> files = Files.walk(source)) {
            // The walk visits each folder before its contents, so each folder is created before
            // files are copied into it. `skip(1)` drops the source root, whose copy is `dir`
            // itself. `Files.copy` throws if a target already exists, so `dir` should be empty.
            for (Path file : (Iterable<Path>) files.skip(1)::iterator) {
                Files.copy(file, dir.resolve(source.relativize(file).toString()));
            }
        }
        // The copy keeps the file name of the original config file.
        return dir.resolve(Path.of(MdaExample.CONFIG_FILE).getFileName());
    }
}
