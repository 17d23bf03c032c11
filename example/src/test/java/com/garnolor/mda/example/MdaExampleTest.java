/*
 * Checks sign-in on the RPC endpoint: getConfig as admin answers 200 with a non-null result, while
 * a missing or wrong password gets 401.
 */
package com.garnolor.mda.example;

import com.google.gson.JsonObject;
import org.junit.jupiter.api.Test;

import java.net.http.HttpResponse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Starts the program as the example does and calls its endpoints.
 */
class MdaExampleTest extends MdaTestSupport {

    @Test
    void answersSignedInUser() throws Exception {
        HttpResponse<String> response = rpc("admin:admin", "getConfig");
        assertEquals(200, response.statusCode());
        JsonObject reply = json(response.body());
        // The body is passed as the failure message, so a failing reply shows what came back.
        assertTrue(reply.has("result") && !reply.get("result").isJsonNull(), response.body());
    }

    @Test
    void refusesCallerWithoutCredentials() throws Exception {
        assertEquals(401, rpc(null, "getConfig").statusCode());
        assertEquals(401, rpc("admin:wrong", "getConfig").statusCode());
    }
}
