package com.garnolor.mda.example;

import com.garnolor.mda.server.MdaBackendComponentInstance;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Starts the program as the example does and calls its endpoints.
 */
class MdaExampleTest {

    private static MdaExample example;

    @BeforeAll
    static void start() throws Exception {
        example = MdaExample.start(MdaExample.CONFIG_FILE, 0);
    }

    @AfterAll
    static void stop() {
        example.stop();
    }

    private static HttpResponse<String> call(String credentials, String method) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + example.getHttpPort() + "/api/mda"))
                .POST(HttpRequest.BodyPublishers.ofString("{\"method\":\"" + method + "\",\"args\":[]}"));
        if (credentials != null) {
            request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        }
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void answersSignedInUser() throws Exception {
        for (String method : new String[]{"getConfig", "getEntityDefinitions"}) {
            HttpResponse<String> response = call("admin:admin", method);
            assertEquals(200, response.statusCode());
            JsonObject reply = JsonParser.parseString(response.body()).getAsJsonObject();
            assertTrue(reply.has("result") && !reply.get("result").isJsonNull(), response.body());
        }
    }

    @Test
    void refusesCallerWithoutCredentials() throws Exception {
        assertEquals(401, call(null, "getConfig").statusCode());
        assertEquals(401, call("admin:wrong", "getConfig").statusCode());
    }

    @Test
    void grpcPortAcceptsConnections() throws Exception {
        int port = MdaBackendComponentInstance.loadConfigBean(new File(MdaExample.CONFIG_FILE)).getGrpc().getPort();
        try (Socket socket = new Socket("localhost", port)) {
            assertFalse(socket.isClosed());
        }
    }
}
