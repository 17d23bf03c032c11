/*
 * Runs AI matching against the started program through GraphQL and RPC calls made with helpers
 * inherited from MdaTestSupport. Before each test, admin reinitialises matching on the party
 * master entity, so every test starts at the READY phase. ok, graphqlReply, data and aim form
 * layers. Each layer unwraps a little more of the reply: first the HTTP 200 check, then the whole
 * JSON reply including any errors, then the data object, then the aim object for admin reads.
 * pairs reduces record pairs to strings that do not depend on order, so assertions can compare
 * lists.
 */
package com.garnolor.mda.example;

import com.garnolor.mda.shared.api.AimDecision;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.net.http.HttpResponse;
import java.util.ArrayList;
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
class MdaAiJobsTest extends MdaTestSupport {

    /**
     * The quotes are part of the constant, so it can be spliced straight into a GraphQL argument
     * list.
     */
    private static final String PARTY_DES = "\"MASTER|masters|party\"";

    /**
     * Every test starts from a newly initialised matching.
     */
    @BeforeEach
    void initMatching() throws Exception {
        assertEquals("READY", data("admin:admin", "mutation { aim { initMatching(entityDes: " + PARTY_DES + ") { phase } } }")
                .getAsJsonObject("aim").getAsJsonObject("initMatching").get("phase").getAsString());
    }

    private static JsonObject ok(HttpResponse<String> response) {
        // The body is passed as the failure message, so a failing status also shows the server's
        // reply.
        assertEquals(200, response.statusCode(), response.body());
        return json(response.body());
    }

    private static JsonObject graphqlReply(String credentials, String query) throws Exception {
        return ok(graphql(credentials, query));
    }

    private static JsonObject data(String credentials, String query) throws Exception {
        // Passes the checked reply to the one-argument data helper of the support class.
        return data(graphqlReply(credentials, query));
    }

    private static JsonObject aim(String query) throws Exception {
        // Always runs as admin, and only as a query, never a mutation.
        return data("admin:admin", "{ aim { " + query + " } }").getAsJsonObject("aim");
    }

    /**
     * The pairs of the items' record pairs, as "smaller id-larger id".
     */
    private static List<String> pairs(JsonArray items) {
        // Each pair is written smaller id first, so 1105 with 1005 and 1005 with 1105 both give
        // "1005-1105".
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
            // A JSON null value becomes a Java null rather than the text "null". A repeated column
            // name keeps its last value.
            values.put(column.get("columnName").getAsString(), column.get("value").isJsonNull() ? null : column.get("value").getAsString());
        }
        return values;
    }

    @Test
    void statusShowsTheInitialisedMatching() throws Exception {
        // A single request fetches the status, all statuses, the matching columns and the
        // capabilities.
        JsonObject aim = aim("status(entityDes: " + PARTY_DES + ") { phase usedColumnsCount matchingId { layerName entityName } }"
                + " statuses { entityId { name } status { phase } matchingColumns { name } } matchingColumns(entityDes: " + PARTY_DES + ") { name }"
                + " aiCapatibilites(entityDes: " + PARTY_DES + ")");
        JsonObject status = aim.getAsJsonObject("status");
        assertEquals("READY", status.get("phase").getAsString());
        assertEquals("party", status.getAsJsonObject("matchingId").get("entityName").getAsString());
        assertEquals(3, status.get("usedColumnsCount").getAsInt());
        assertEquals("READY", aim.getAsJsonArray("statuses").get(0).getAsJsonObject().getAsJsonObject("status").get("phase").getAsString());
        // Admin has six AI capabilities; the steward test below expects none.
        assertEquals(6, aim.getAsJsonArray("aiCapatibilites").size());
    }

    @Test
    void proposalsNamePairsOfRecordsSharingValues() throws Exception {
        JsonArray proposals = aim("proposals(entityDes: " + PARTY_DES + ", numProposals: 10, type: MERGE, confidenceThreshold: 0.1)"
                + " { action score keyColumns recordPair { record1 { id columnValues { columnName value } } record2 { id columnValues { columnName value } } } }")
                .getAsJsonArray("proposals");
        // The list is sorted before the comparison, because the server's order of proposals is not
        // asserted.
        assertEquals(List.of("1005-1105", "1006-1109", "1010-1110"), pairs(proposals).stream().sorted().toList());
        for (JsonElement item : proposals) {
            JsonObject proposal = item.getAsJsonObject();
            JsonObject pair = proposal.getAsJsonObject("recordPair");
            String key = proposal.getAsJsonArray("keyColumns").get(0).getAsString();
            // The first key column holds the same value in both records of every proposed pair.
            assertEquals(values(pair.getAsJsonObject("record1")).get(key), values(pair.getAsJsonObject("record2")).get(key));
            assertEquals("MERGE", proposal.get("action").getAsString());
            assertEquals(1f / 3, proposal.get("score").getAsFloat(), 1e-6);
        }
    }

    @Test
    void recordDecisionsOverRpc() throws Exception {
        // The RPC arguments are the master entity followed by the two record ids.
        JsonObject proposal = ok(rpc("admin:admin", "getProposal", MPARTY, 1005L, 1105L)).getAsJsonObject("result");
        assertEquals("MERGE", proposal.get("action").getAsString());
        // Recording a DISTINCT decision leaves the phase at READY.
        assertEquals("READY", ok(rpc("admin:admin", "updateTrainingPair", MPARTY, 1001L, 1003L, AimDecision.DISTINCT)).getAsJsonObject("result").get("phase").getAsString());
        // A discarded pair must drop out of the type ALL proposals checked below.
        ok(rpc("admin:admin", "discardProposal", MPARTY, 1006L, 1109L));
        JsonObject aim = aim("existingTrainingPairs(entityDes: " + PARTY_DES + ") { result recordPair { record1 { id } record2 { id } } }"
                + " proposals(entityDes: " + PARTY_DES + ", type: ALL) { recordPair { record1 { id } record2 { id } } }");
        assertEquals("DISTINCT", aim.getAsJsonArray("existingTrainingPairs").get(0).getAsJsonObject().get("result").getAsString());
        // The list holds exactly the one training pair recorded in this test.
        assertEquals(List.of("1001-1003"), pairs(aim.getAsJsonArray("existingTrainingPairs")));
        assertFalse(pairs(aim.getAsJsonArray("proposals")).contains("1006-1109"));
    }

    @Test
    void controlMutationsUpdateTheStatus() throws Exception {
        String entity = "entityDes: " + PARTY_DES;
        // GraphQL runs mutation fields one after another, so evaluate and extractRules already see
        // the MATCH pair that updateTrainingPair adds first.
        JsonObject aim = data("admin:admin", "mutation { aim {"
                + " updateTrainingPair(" + entity + ", id1: 1005, id2: 1105, decision: MATCH) { matchingTrainingPairsCount }"
                + " evaluate(" + entity + ", numProposals: 2, confidenceThreshold: 0.3) { matchingStatus { computationState mergeProposalsCount cachedProposalCount } }"
                + " extractRules(" + entity + ", minMatchConfidence: 0.9, minDistinctConfidence: 0.5) { ruleExtractionStatus { rulesExtractedCount } }"
                + " } }").getAsJsonObject("aim");
        assertEquals(1, aim.getAsJsonObject("updateTrainingPair").get("matchingTrainingPairsCount").getAsInt());
        JsonObject matching = aim.getAsJsonObject("evaluate").getAsJsonObject("matchingStatus");
        assertEquals("FINISHED", matching.get("computationState").getAsString());
        // numProposals 2 caps the merge proposals at two.
        assertEquals(2, matching.get("mergeProposalsCount").getAsInt());
        assertEquals(1, aim.getAsJsonObject("extractRules").getAsJsonObject("ruleExtractionStatus").get("rulesExtractedCount").getAsInt());
        JsonObject rules = aim("ruleSuggestions(" + entity + ") { rule { function columns { name } } ruleStatistics { coveredPositiveCases } }"
                + " blockingRules(" + entity + ") { rule { columns { name } } } trainingPair(" + entity + ") { record1 { id } }");
        assertEquals("birth_date", rules.getAsJsonArray("ruleSuggestions").get(0).getAsJsonObject().getAsJsonObject("rule")
                .getAsJsonArray("columns").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(3, rules.getAsJsonArray("blockingRules").size());
        // Restarting with CLEAR_TRAINING_PAIRS moves the phase back to TRAINING_MODEL.
        assertEquals("TRAINING_MODEL", data("admin:admin", "mutation { aim { restartMatching(" + entity + ", restartType: CLEAR_TRAINING_PAIRS)"
                + " { phase matchingTrainingPairsCount } } }").getAsJsonObject("aim").getAsJsonObject("restartMatching").get("phase").getAsString());
    }

    @Test
    void roleWithoutAiCapabilityIsRefused() throws Exception {
        // For the steward, initMatching does not fail the request. It returns the refusal inside
        // the payload's error field.
        JsonObject init = data("steward:steward", "mutation { aim { initMatching(entityDes: " + PARTY_DES + ") { error { message } } } }")
                .getAsJsonObject("aim").getAsJsonObject("initMatching");
        assertEquals("Matching not enabled", init.getAsJsonObject("error").get("message").getAsString());
        assertEquals(0, data("steward:steward", "{ aim { aiCapatibilites(entityDes: " + PARTY_DES + ") } }")
                .getAsJsonObject("aim").getAsJsonArray("aiCapatibilites").size());
        // The read fields, unlike the mutation above, are refused with top-level GraphQL errors.
        assertTrue(graphqlReply("steward:steward", "{ aim { proposals(entityDes: " + PARTY_DES + ", type: ALL) { score } } }").has("errors"));
        assertTrue(graphqlReply("steward:steward", "{ aim { ruleSuggestions(entityDes: " + PARTY_DES + ") { rule { function } } } }").has("errors"));
        assertTrue(graphqlReply("steward:steward", "{ aim { blockingRules(entityDes: " + PARTY_DES + ") { rule { function } } } }").has("errors"));
        // The reply is not checked. The proof is that admin still sees 1006-1109 among the
        // proposals afterwards.
        rpc("steward:steward", "discardProposal", MPARTY, 1006L, 1109L);
        assertTrue(pairs(aim("proposals(entityDes: " + PARTY_DES + ", type: ALL) { recordPair { record1 { id } record2 { id } } }")
                .getAsJsonArray("proposals")).contains("1006-1109"));
    }
}
