package com.garnolor.mda.example;

import com.garnolor.mda.server.MdaBackendComponentInstance;
import com.google.gson.JsonObject;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.net.Socket;
import java.net.http.HttpResponse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Starts the program as the example does and calls its endpoints.
 */
class MdaExampleTest extends MdaTestSupport {

    @Test
    void answersSignedInUser() throws Exception {
        for (String method : new String[]{"getConfig", "getEntityDefinitions"}) {
            HttpResponse<String> response = rpc("admin:admin", method);
            assertEquals(200, response.statusCode());
            JsonObject reply = json(response.body());
            assertTrue(reply.has("result") && !reply.get("result").isJsonNull(), response.body());
        }
    }

    @Test
    void refusesCallerWithoutCredentials() throws Exception {
        assertEquals(401, rpc(null, "getConfig").statusCode());
        assertEquals(401, rpc("admin:wrong", "getConfig").statusCode());
    }

    @Test
    void grpcPortAcceptsConnections() throws Exception {
        int port = MdaBackendComponentInstance.loadConfigBean(new File(MdaExample.CONFIG_FILE)).getGrpc().getPort();
        try (Socket socket = new Socket("localhost", port)) {
            assertFalse(socket.isClosed());
        }
    }
}
