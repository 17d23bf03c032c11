package com.garnolor.mda.example;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * AI matching against the AI-matching server stand-in the example starts: GraphQL aim queries and
 * mutations, the RPC decisions, and the role's AI capabilities.
 */
class MdaAiJobsTest {

    private static final String PARTY = "\"MASTER|masters|party\"";
    private static final String PARTY_TO = "{\"type\":\"MASTER\",\"masterLayer\":\"masters\",\"name\":\"party\"}";

    private static MdaExample example;

    @BeforeAll
    static void start() throws Exception {
        example = MdaExample.start(MdaExample.CONFIG_FILE, 0);
    }

    @AfterAll
    static void stop() {
        example.stop();
    }

    /**
     * Every test starts from a newly initialised matching.
     */
    @BeforeEach
    void initMatching() throws Exception {
        assertEquals("READY", graphql("admin:admin", "mutation { aim { initMatching(entityDes: " + PARTY + ") { phase } } }")
                .getAsJsonObject("aim").getAsJsonObject("initMatching").get("phase").getAsString());
    }

    private static String post(String credentials, String path, String body) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + example.getHttpPort() + path))
                .header("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)))
                .POST(HttpRequest.BodyPublishers.ofString(body)).build();
        HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
        assertEquals(200, response.statusCode(), response.body());
        return response.body();
    }

    private static JsonObject graphqlReply(String credentials, String query) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("query", query);
        return JsonParser.parseString(post(credentials, "/api/graphql/mda", body.toString())).getAsJsonObject();
    }

    private static JsonObject graphql(String credentials, String query) throws Exception {
        JsonObject reply = graphqlReply(credentials, query);
        assertFalse(reply.has("errors"), reply.toString());
        return reply.getAsJsonObject("data");
    }

    private static JsonObject rpc(String method, String args) throws Exception {
        return JsonParser.parseString(post("admin:admin", "/api/mda", "{\"method\":\"" + method + "\",\"args\":[" + PARTY_TO + "," + args + "]}"))
                .getAsJsonObject();
    }

    private static JsonObject aim(String query) throws Exception {
        return graphql("admin:admin", "{ aim { " + query + " } }").getAsJsonObject("aim");
    }

    /**
     * The pairs of the items' record pairs, as "smaller id-larger id".
     */
    private static List<String> pairs(JsonArray items) {
        List<String> pairs = new ArrayList<>();
        for (JsonElement item : items) {
            JsonObject pair = item.getAsJsonObject().getAsJsonObject("recordPair");
            long id1 = pair.getAsJsonObject("record1").get("id").getAsLong();
            long id2 = pair.getAsJsonObject("record2").get("id").getAsLong();
            pairs.add(Math.min(id1, id2) + "-" + Math.max(id1, id2));
        }
        return pairs;
    }

    private static Map<String, String> values(JsonObject record) {
        Map<String, String> values = new HashMap<>();
        for (JsonElement value : record.getAsJsonArray("columnValues")) {
            JsonObject column = value.getAsJsonObject();
            values.put(column.get("columnName").getAsString(), column.get("value").isJsonNull() ? null : column.get("value").getAsString());
        }
        return values;
    }

    @Test
    void statusShowsTheInitialisedMatching() throws Exception {
        JsonObject aim = aim("status(entityDes: " + PARTY + ") { phase usedColumnsCount matchingId { layerName entityName } }"
                + " statuses { entityId { name } status { phase } matchingColumns { name } } matchingColumns(entityDes: " + PARTY + ") { name }"
                + " aiCapatibilites(entityDes: " + PARTY + ")");
        JsonObject status = aim.getAsJsonObject("status");
        assertEquals("READY", status.get("phase").getAsString());
        assertEquals("party", status.getAsJsonObject("matchingId").get("entityName").getAsString());
        assertEquals(3, status.get("usedColumnsCount").getAsInt());
        assertEquals("READY", aim.getAsJsonArray("statuses").get(0).getAsJsonObject().getAsJsonObject("status").get("phase").getAsString());
        assertEquals(6, aim.getAsJsonArray("aiCapatibilites").size());
    }

    @Test
    void proposalsNamePairsOfRecordsSharingValues() throws Exception {
        JsonArray proposals = aim("proposals(entityDes: " + PARTY + ", numProposals: 10, type: MERGE, confidenceThreshold: 0.1)"
                + " { action score keyColumns recordPair { record1 { id columnValues { columnName value } } record2 { id columnValues { columnName value } } } }")
                .getAsJsonArray("proposals");
        assertEquals(List.of("1005-1105", "1006-1109", "1010-1110"), pairs(proposals).stream().sorted().toList());
        for (JsonElement item : proposals) {
            JsonObject proposal = item.getAsJsonObject();
            JsonObject pair = proposal.getAsJsonObject("recordPair");
            String key = proposal.getAsJsonArray("keyColumns").get(0).getAsString();
            assertEquals(values(pair.getAsJsonObject("record1")).get(key), values(pair.getAsJsonObject("record2")).get(key));
            assertEquals("MERGE", proposal.get("action").getAsString());
            assertEquals(1f / 3, proposal.get("score").getAsFloat(), 1e-6);
        }
    }

    @Test
    void recordDecisionsOverRpc() throws Exception {
        JsonObject proposal = rpc("getProposal", "1005,1105").getAsJsonObject("result");
        assertEquals("MERGE", proposal.get("action").getAsString());
        assertEquals("READY", rpc("updateTrainingPair", "1001,1003,\"DISTINCT\"").getAsJsonObject("result").get("phase").getAsString());
        rpc("discardProposal", "1006,1109");
        JsonObject aim = aim("existingTrainingPairs(entityDes: " + PARTY + ") { result recordPair { record1 { id } record2 { id } } }"
                + " proposals(entityDes: " + PARTY + ", type: ALL) { recordPair { record1 { id } record2 { id } } }");
        assertEquals("DISTINCT", aim.getAsJsonArray("existingTrainingPairs").get(0).getAsJsonObject().get("result").getAsString());
        assertEquals(List.of("1001-1003"), pairs(aim.getAsJsonArray("existingTrainingPairs")));
        assertFalse(pairs(aim.getAsJsonArray("proposals")).contains("1006-1109"));
    }

    @Test
    void controlMutationsUpdateTheStatus() throws Exception {
        String entity = "entityDes: " + PARTY;
        JsonObject aim = graphql("admin:admin", "mutation { aim {"
                + " updateTrainingPair(" + entity + ", id1: 1005, id2: 1105, decision: MATCH) { matchingTrainingPairsCount }"
                + " evaluate(" + entity + ", numProposals: 2, confidenceThreshold: 0.3) { matchingStatus { computationState mergeProposalsCount cachedProposalCount } }"
                + " extractRules(" + entity + ", minMatchConfidence: 0.9, minDistinctConfidence: 0.5) { ruleExtractionStatus { rulesExtractedCount } }"
                + " } }").getAsJsonObject("aim");
        assertEquals(1, aim.getAsJsonObject("updateTrainingPair").get("matchingTrainingPairsCount").getAsInt());
        JsonObject matching = aim.getAsJsonObject("evaluate").getAsJsonObject("matchingStatus");
        assertEquals("FINISHED", matching.get("computationState").getAsString());
        assertEquals(2, matching.get("mergeProposalsCount").getAsInt());
        assertEquals(1, aim.getAsJsonObject("extractRules").getAsJsonObject("ruleExtractionStatus").get("rulesExtractedCount").getAsInt());
        JsonObject rules = aim("ruleSuggestions(" + entity + ") { rule { function columns { name } } ruleStatistics { coveredPositiveCases } }"
                + " blockingRules(" + entity + ") { rule { columns { name } } } trainingPair(" + entity + ") { record1 { id } }");
        assertEquals("birth_date", rules.getAsJsonArray("ruleSuggestions").get(0).getAsJsonObject().getAsJsonObject("rule")
                .getAsJsonArray("columns").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(3, rules.getAsJsonArray("blockingRules").size());
        assertEquals("TRAINING_MODEL", graphql("admin:admin", "mutation { aim { restartMatching(" + entity + ", restartType: CLEAR_TRAINING_PAIRS)"
                + " { phase matchingTrainingPairsCount } } }").getAsJsonObject("aim").getAsJsonObject("restartMatching").get("phase").getAsString());
    }

    @Test
    void roleWithoutAiCapabilityIsRefused() throws Exception {
        JsonObject init = graphql("steward:steward", "mutation { aim { initMatching(entityDes: " + PARTY + ") { error { message } } } }")
                .getAsJsonObject("aim").getAsJsonObject("initMatching");
        assertEquals("Matching not enabled", init.getAsJsonObject("error").get("message").getAsString());
        assertEquals(0, graphql("steward:steward", "{ aim { aiCapatibilites(entityDes: " + PARTY + ") } }")
                .getAsJsonObject("aim").getAsJsonArray("aiCapatibilites").size());
        assertTrue(graphqlReply("steward:steward", "{ aim { proposals(entityDes: " + PARTY + ", type: ALL) { score } } }").has("errors"));
    }
}
