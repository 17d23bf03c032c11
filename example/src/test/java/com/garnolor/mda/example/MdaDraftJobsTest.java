/*
 * Exercises the draft API end to end as different users, with the user's name as password. `draft`
 * builds a draft on a record in two calls, `createDraft` and then `updateDraft` with the given
 * operations. `move` steps a draft along a transition the server offers that user, and `value`
 * reads stored columns back through `findRecords`. Together they show whether a change reached the
 * record or stayed in the draft. Refusals are checked through `send`, which returns the raw reply,
 * while `call` insists on success and unwraps the result. Each test starts from its own seed party
 * ids.
 */
package com.garnolor.mda.example;

import com.garnolor.mda.client.services.to.data.MdaColumnIdTO;
import com.garnolor.mda.client.services.to.data.MdaDraftSearchRequestTO;
import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.data.MdaSearchRequestTO;
import com.garnolor.mda.client.services.to.data.MdaTypedDataObjectTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftSaveDetailTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftTransitionTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftValueTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftWorkflowTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaMatchingDefinitionTO;
import com.garnolor.mda.client.services.to.data.drafts.operations.IMdaOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.operations.MdaDeleteOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.operations.MdaEditOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.operations.MdaOwnershipMasterOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.operations.MdaSplitOperationTO;
import com.garnolor.mda.client.services.to.data.drafts.operations.MdaUnisolateGroupOperationTO;
import com.garnolor.mda.client.services.to.data.filters.MdaTableFilterTO;
import com.garnolor.mda.shared.OperationTO;
import com.garnolor.mdm.shared.to.IdTO;
import com.garnolor.rpc.RpcJson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Drafts and their workflow, draft lists, allowed operations and compare/previews over /api/mda
 * (users as in example/data/users.properties: password = user name).
 */
class MdaDraftJobsTest extends MdaTestSupport {

    /**
     * Returns the whole parsed reply, error or not, so tests of refused calls can read its
     * errorMessage themselves.
     */
    private static JsonObject send(String user, String name, Object... args) throws Exception {
        return json(rpc(user + ":" + user, name, args).body());
    }

    /**
     * Fails the test, naming the call and the reply, when the reply carries an errorMessage;
     * otherwise it returns only the result object, which is null if the reply has no result
     * member.
     */
    private static JsonObject call(String user, String name, Object... args) throws Exception {
        JsonObject reply = send(user, name, args);
        assertNull(reply.get("errorMessage"), name + ": " + reply);
        return reply.getAsJsonObject("result");
    }

    /**
     * A column's value (system columns with prefix __sys_ct_) of a stored record, as text.
     */
    private static String value(MdaEntityIdTO entity, long id, String column) throws Exception {
        MdaTableFilterTO filter = new MdaTableFilterTO();
        // Restricts the search to the one id, so the first entry of records is the wanted row; an
        // id with no record fails with an index error instead of giving null.
        filter.setIds(List.of(new IdTO(id)));
        JsonObject record = call("admin", "findRecords", new MdaSearchRequestTO(entity, filter), false)
                .getAsJsonArray("records").get(0).getAsJsonObject().getAsJsonObject("record");
        // Plain columns are searched before system columns, so a name present in both lists is
        // read from columnValues.
        for (String kind : new String[]{"columnValues", "systemColumnValues"}) {
            for (JsonElement c : record.getAsJsonArray(kind)) {
                if (c.getAsJsonObject().getAsJsonObject("columnId").get("name").getAsString().equals(column)) {
                    // The value object holds a type member beside the value itself; the first
                    // other member is returned as text, and a value holding only its type gives
                    // null, which is how an unset column such as note reads.
                    return c.getAsJsonObject().getAsJsonObject("value").entrySet().stream().filter(e -> !e.getKey().equals("type"))
                            .map(e -> e.getValue().getAsString()).findFirst().orElse(null);
                }
            }
        }
        // A name found in neither list fails the test, which keeps null meaning an unset value
        // rather than an unknown column.
        throw new AssertionError("No column " + column);
    }

    /**
     * Reads master_id of a party instance, the master record the draft tests edit; an instance
     * without a master makes parseLong fail on null.
     */
    private static long master(long instanceId) throws Exception {
        return Long.parseLong(value(PARTY, instanceId, "master_id"));
    }

    /**
     * The draft is created under the approval workflow and gets its operations in a separate
     * update; its id comes from detail.descriptor.id of the create reply, and with no operations
     * the update still runs with an empty list.
     */
    private static long draft(String user, long recordId, IMdaOperationTO... operations) throws Exception {
        long id = call(user, "createDraft", MPARTY, recordId, "draft", new MdaDraftWorkflowTO("approval", null))
                .getAsJsonObject("detail").getAsJsonObject("descriptor").get("id").getAsLong();
        assertNull(update(user, id, operations).get("errorMessage"));
        return id;
    }

    /**
     * Each operation is wrapped in a draft operation and sent as added operations; the raw reply
     * is returned so a refused update can be checked.
     */
    private static JsonObject update(String user, long draft, IMdaOperationTO... operations) throws Exception {
        MdaDraftSaveDetailTO save = new MdaDraftSaveDetailTO();
        save.setId(draft);
        save.setLabel("draft");
        save.setAddedOperations(Arrays.stream(operations).map(MdaDraftOperationTO::new).toArray(MdaDraftOperationTO[]::new));
        return send(user, "updateDraft", save);
    }

    /**
     * Sets the note column of a master; the tests treat note as a marker because it stays null
     * until a draft carrying it is published.
     */
    private static IMdaOperationTO note(long masterId, String note) {
        return new MdaEditOperationTO(false, MPARTY, new IdTO(masterId), null, new MdaDraftValueTO[]{
                MdaDraftValueTO.createSet(new MdaColumnIdTO("note", null), MdaTypedDataObjectTO.objectTo(note), null)}, OperationTO.EDIT);
    }

    /**
     * Moves the draft along a transition the user is offered, sent as the client gets it.
     */
    private static void move(String user, long draft, String transition) throws Exception {
        // Transitions are looked up in a fresh getDraft made as this user, so a transition the
        // role is not offered fails here rather than at moveDraft.
        for (JsonElement t : call(user, "getDraft", draft, false).getAsJsonObject("detail").getAsJsonArray("allowedTransitions")) {
            if (t.getAsJsonObject().get("name").getAsString().equals(transition)) {
                // The offered transition JSON is turned back into a transition object with the RPC
                // library's Gson, so every field is sent back as the server gave it.
                call(user, "moveDraft", draft, RpcJson.GSON.fromJson(t, MdaDraftTransitionTO.class), "moved");
                return;
            }
        }
        throw new AssertionError(user + " is not offered " + transition);
    }

    /**
     * Steward drafts, comments and submits, then admin approves; approval alone leaves note null,
     * and only publishDraft writes the value.
     */
    @Test
    void stewardEditsAndAdminApprovesAndPublishes() throws Exception {
        long record = master(1002);
        long draft = draft("steward", record, note(record, "approved change"));
        call("steward", "commentDraft", draft, "please check");
        move("steward", draft, "submit");
        move("admin", draft, "approve");
        assertNull(value(MPARTY, record, "note"));
        assertEquals("OK", call("admin", "publishDraft", draft, "done").get("state").getAsString());
        assertEquals("approved change", value(MPARTY, record, "note"));

        // Asked with true, getDraft still returns the published draft, which keeps its comment and
        // a publishId whose task result is OK.
        JsonObject published = call("admin", "getDraft", draft, true).getAsJsonObject("detail");
        assertTrue(published.toString().contains("please check"));
        assertEquals("OK", call("admin", "getTaskById", published.get("publishId").getAsLong()).get("result").getAsString());

        long kept = draft("steward", record);
        long dropped = draft("steward", record);
        // After deleteDraft with false, the draft is still found by getDraft with true but not
        // with false; after deleteDraft with true, it is not found even with true.
        call("steward", "deleteDraft", kept, "kept", false);
        call("steward", "deleteDraft", dropped, "dropped", true);
        assertEquals(kept, call("steward", "getDraft", kept, true).getAsJsonObject("detail").getAsJsonObject("descriptor").get("id").getAsLong());
        assertTrue(send("steward", "getDraft", dropped, true).has("errorMessage"));
        assertTrue(send("steward", "getDraft", kept, false).has("errorMessage"));
    }

    @Test
    void publishesOverridesSetAndResetInOneEdit() throws Exception {
        MdaColumnIdTO segment = new MdaColumnIdTO("segment", null);
        // Edits the instance 1010 itself, not its master: the first published edit overrides
        // segment with VIP.
        call("admin", "publishDraft", draft("admin", 1010, new MdaEditOperationTO(false, PARTY, new IdTO(1010), null, new MdaDraftValueTO[]{
                MdaDraftValueTO.createSet(segment, MdaTypedDataObjectTO.objectTo("VIP"), null)}, OperationTO.EDIT)), "set");
        assertEquals("VIP", value(PARTY, 1010, "segment"));
        // The second edit sets phone and resets segment in one operation, after which segment
        // reads RETAIL instead of VIP.
        call("admin", "publishDraft", draft("admin", 1010, new MdaEditOperationTO(false, PARTY, new IdTO(1010), null, new MdaDraftValueTO[]{
                MdaDraftValueTO.createSet(new MdaColumnIdTO("phone", null), MdaTypedDataObjectTO.objectTo("+421 900 000 000"), null),
                MdaDraftValueTO.createReset(segment)}, OperationTO.EDIT)), "set and reset");
        assertEquals("+421 900 000 000", value(PARTY, 1010, "phone"));
        assertEquals("RETAIL", value(PARTY, 1010, "segment"));
    }

    @Test
    void refusesStepsAndTransitionsTheRoleLacks() throws Exception {
        long record = master(1004);
        long draft = draft("steward", record, note(record, "not approved"));
        // The steward may not publish, is then refused approve after submitting, and a viewer may
        // not add edits; note stays null through all three refusals.
        assertTrue(send("steward", "publishDraft", draft, "no").get("errorMessage").getAsString().contains("Permission error"));
        move("steward", draft, "submit");
        // Built by name instead of from the offered list, because the steward is not offered
        // approve, so the refusal comes from moveDraft itself.
        JsonObject approve = send("steward", "moveDraft", draft, new MdaDraftTransitionTO("approve", null, null, null), "no");
        assertEquals("Permission error for transition: approve", approve.get("errorMessage").getAsString());
        assertEquals("Missing permission for EDIT", update("viewer", draft, note(record, "viewer")).get("errorMessage").getAsString());
        assertNull(value(MPARTY, record, "note"));
    }

    @Test
    void listsDrafts() throws Exception {
        long record = master(1005);
        long draft = draft("steward", record, note(record, "listed"));
        MdaDraftSearchRequestTO search = new MdaDraftSearchRequestTO();
        search.setFilter(new MdaTableFilterTO());
        // The id is matched with its trailing comma so that, for example, draft 12 does not count
        // as found inside an id of 123.
        assertTrue(call("admin", "findDrafts", search).toString().contains("\"id\":" + draft + ","));
        JsonObject recordDrafts = call("admin", "getRecordDrafts", new IdTO(record), false);
        // Exactly one draft is expected on the master of 1005, the one made above, while the
        // master of 1001 must have none.
        assertEquals(1, recordDrafts.get("countRecordDrafts").getAsLong());
        assertEquals(draft, recordDrafts.getAsJsonObject("drafts").getAsJsonArray("drafts").get(0).getAsJsonObject().get("id").getAsLong());
        assertEquals(0, call("admin", "getRecordDrafts", new IdTO(master(1001)), false).getAsJsonObject("drafts").getAsJsonArray("drafts").size());
        assertTrue(call("admin", "getDashboardDefinition").has("draftFilter"));
    }

    @Test
    void tellsAllowedOperationsAndWorkflows() throws Exception {
        long record = master(1006);
        // The operations are compared as raw JSON text: the steward gets only EDIT, the viewer an
        // empty list, and admin a list that includes OWNERSHIP.
        assertEquals("[\"EDIT\"]", call("steward", "getAllowedOperations", MPARTY, record, 0L).get("operations").toString());
        assertEquals("[]", call("viewer", "getAllowedOperations", MPARTY, record, 0L).get("operations").toString());
        assertTrue(call("admin", "getAllowedOperations", MPARTY, record, 0L).get("operations").toString().contains("OWNERSHIP"));
        assertEquals("approval", call("steward", "getAllowedWorkflows", MPARTY, OperationTO.EDIT)
                .getAsJsonArray("workflows").get(0).getAsJsonObject().get("name").getAsString());
        // The viewer may read the workflow lookup values, which hold three steps, one named
        // review.
        JsonObject steps = call("viewer", "getWFLookupValues");
        assertEquals(3, steps.getAsJsonArray("steps").size());
        assertTrue(steps.toString().contains("\"review\""));
    }

    @Test
    void comparesAndPreviews() throws Exception {
        long first = master(1007);
        long second = master(1008);
        IdTO[] ids = {new IdTO(first), new IdTO(second)};
        // compareRecords gives one row per compared record, 2 here, and mergePreview reports the
        // id given as survivor.
        assertEquals(2, call("admin", "compareRecords", MPARTY, ids, null).getAsJsonObject("rows").getAsJsonArray("rows").size());
        assertEquals(first, call("admin", "mergePreview", MPARTY, first, ids).getAsJsonObject("result").getAsJsonObject("id").get("id").getAsLong());

        long draft = draft("admin", first, note(first, "previewed"));
        // Preview is asked without and with the entity; both hold the draft's note while the
        // stored note stays null, so previewing writes nothing.
        assertTrue(call("admin", "preview", null, draft, null, null).toString().contains("\"previewed\""));
        assertTrue(call("admin", "preview", null, draft, MPARTY, null).toString().contains("\"previewed\""));
        assertNull(value(MPARTY, first, "note"));
    }

    @Test
    void publishesOwnershipAndUnisolation() throws Exception {
        long owned = master(1009);
        // Publishing the ownership operation sets the system column __sys_ct_eng_nature, which
        // reads as the text true.
        call("admin", "publishDraft", draft("admin", owned, new MdaOwnershipMasterOperationTO(MPARTY, new IdTO(owned), true)), "own");
        assertEquals("true", value(MPARTY, owned, "__sys_ct_eng_nature"));
        // The delete draft is left unpublished beside a second edit draft, and the search with
        // true reports the record as proposed for deletion.
        draft("admin", owned, new MdaDeleteOperationTO(MPARTY, new IdTO(owned)));
        draft("admin", owned, note(owned, "kept"));
        MdaTableFilterTO filter = new MdaTableFilterTO();
        filter.setIds(List.of(new IdTO(owned)));
        assertTrue(call("admin", "findRecords", new MdaSearchRequestTO(MPARTY, filter), true).getAsJsonArray("records").get(0)
                .getAsJsonObject().get("proposedDeletion").getAsBoolean());

        // Uses the party_matching definition on master_id. The split draft, made with record id 0,
        // gives instance 1103 a master other than that of 1003. The unisolate draft then returns
        // it to the master of 1003.
        MdaMatchingDefinitionTO matching = new MdaMatchingDefinitionTO("party_matching", "master_id", null);
        long group = master(1003);
        call("admin", "publishDraft", draft("admin", 0, new MdaSplitOperationTO(PARTY, matching, new IdTO[]{new IdTO(1103)})), "split");
        long isolated = master(1103);
        assertNotEquals(group, isolated);
        call("admin", "publishDraft", draft("admin", 0, new MdaUnisolateGroupOperationTO(PARTY, matching, new IdTO(isolated))), "join");
        assertEquals(group, master(1103));
    }
}
