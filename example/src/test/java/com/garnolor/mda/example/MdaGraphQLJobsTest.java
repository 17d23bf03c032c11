/*
 * Sends GraphQL queries and mutations as admin to the GraphQL endpoint and checks the JSON
 * answers. It covers the model metadata, the previews and row count of the party table, saved
 * column settings, and the messages returned for bad arguments. `send` keeps the whole reply
 * including errors, while `data` unwraps the data part. `values` flattens an array into one field
 * per element by walking a dot path, and most assertions compare those lists.
 */
package com.garnolor.mda.example;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Model browsing, previews, row counts and column settings over POST /api/graphql/mda.
 */
class MdaGraphQLJobsTest extends MdaTestSupport {

    /** The reply to the query (or mutation) sent as admin. */
    private static JsonObject send(String query) throws Exception {
        return json(graphql("admin:admin", query).body());
    }

    private static JsonObject data(String query) throws Exception {
        // send returns a JsonObject, so this resolves to the support's data(JsonObject) overload,
        // not to itself.
        return data(send(query));
    }

    /** The values at the path (dot-separated field names) in each element of the array. */
    private static List<String> values(JsonElement array, String path) {
        return StreamSupport.stream(array.getAsJsonArray().spliterator(), false).map(e -> {
            // Each path segment descends one member, so entityId.entityDes on
            // {"entityId":{"entityDes":"x"}} gives x; a missing member on the way ends in a
            // NullPointerException.
            for (String field : path.split("\\.")) {
                e = e.getAsJsonObject().get(field);
            }
            // JSON null becomes Java null and other values their string form, so numbers such as
            // columnLength come back as text.
            return e.isJsonNull() ? null : e.getAsString();
        }).collect(Collectors.toList());
    }

    @Test
    void browsesModel() throws Exception {
        // A single query fetches the entity list, the party entity with its email column and
        // engine columns, and the browse tree of layers, INSTANCE relationships and the party
        // table's column lengths.
        JsonObject data = data("{entities {entityId {entityDes}} entity(entityDes: \"party\") {label entityId {name type} column(columnName: \"email\") {type} engineColumns {name}}"
                + " mdd {testConnection browse {layers {name} masterLayers {name} layer(type: INSTANCE) {name relationships {parentTableName childTableName}} table(entityDes: \"party\") {name columnLength}}}}");
        // Entity descriptors join layer type and names with bars, with the master layer name added
        // for masters.
        assertTrue(values(data.get("entities"), "entityId.entityDes").containsAll(List.of("INSTANCE|party", "MASTER|masters|party", "DATASET|country")));
        JsonObject entity = data.getAsJsonObject("entity");
        assertEquals("Party", entity.get("label").getAsString());
        assertEquals("INSTANCE", entity.getAsJsonObject("entityId").get("type").getAsString());
        assertEquals("STRING", entity.getAsJsonObject("column").get("type").getAsString());
        assertTrue(values(entity.get("engineColumns"), "name").contains("eng_active"));

        JsonObject mdd = data.getAsJsonObject("mdd");
        assertTrue(mdd.get("testConnection").getAsBoolean());
        JsonObject browse = mdd.getAsJsonObject("browse");
        assertEquals(Set.of("INSTANCE", "MASTER", "DATASET"), Set.copyOf(values(browse.get("layers"), "name")));
        assertEquals(List.of("masters"), values(browse.get("masterLayers"), "name"));
        // The INSTANCE layer lists party then address, and party's relationships name address as
        // the child table.
        assertEquals(List.of("party", "address"), values(browse.get("layer"), "name"));
        assertEquals(List.of("address"), values(browse.getAsJsonArray("layer").get(0).getAsJsonObject().get("relationships"), "childTableName"));
        List<String> columns = values(browse.get("table"), "name");
        List<String> lengths = values(browse.get("table"), "columnLength");
        // Lengths are read as text at the index of each column name: 200 for email and -1 for
        // eng_active.
        assertEquals("200", lengths.get(columns.indexOf("email")));
        assertEquals("-1", lengths.get(columns.indexOf("eng_active")));
    }

    @Test
    void previewsAndCountsRows() throws Exception {
        JsonObject mdd = data("{mdd {rowCount(entityDes: \"party\") tablePreview {table(entityDes: \"party\") {fields {name value}} entity(entityDes: \"party\") {label}}"
                + " columnPreview {table(entityDes: \"party\", columnName: \"email\", previewLimit: 3) {fields {name value}} entity(entityDes: \"party\") {label}}}}").getAsJsonObject("mdd");
        JsonArray rows = mdd.getAsJsonObject("tablePreview").getAsJsonArray("table");
        // The row count and the preview without a limit both give 23 rows, so here the table
        // preview returns the whole party table.
        assertEquals(23, mdd.get("rowCount").getAsLong());
        assertEquals(23, rows.size());
        assertTrue(values(rows.get(0).getAsJsonObject().get("fields"), "value").contains("jan.novak@seznam.cz"), rows.get(0).toString());
        assertEquals("Party", mdd.getAsJsonObject("tablePreview").getAsJsonObject("entity").get("label").getAsString());

        JsonArray sample = mdd.getAsJsonObject("columnPreview").getAsJsonArray("table");
        // previewLimit caps the column preview at 3 rows, and each row holds the asked column
        // followed by three engine columns.
        assertEquals(3, sample.size());
        assertEquals(List.of("email", "eng_source_system", "eng_last_update_date", "eng_active"), values(sample.get(0).getAsJsonObject().get("fields"), "name"));
    }

    @Test
    void savedColumnSettingsComeBack() throws Exception {
        // Saves email and eng_active as hidden with orders 3 and 7; the mutation answers true.
        assertTrue(data("mutation {userSettings {columnSettings(entityDes: \"party\", sourceType: \"grid\", columns: ["
                + "{columnName: \"email\", visible: false, order: 3, systemColumn: false}, {columnName: \"eng_active\", visible: false, order: 7, systemColumn: true}])}}")
                .getAsJsonObject("userSettings").get("columnSettings").getAsBoolean());
        JsonArray settings = data("{userSettings {columnSettings(entityDes: \"party\", sourceType: \"grid\") {columnName visible order systemColumn}}}")
                .getAsJsonObject("userSettings").getAsJsonArray("columnSettings");
        List<String> names = values(settings, "columnName");
        assertEquals("{\"columnName\":\"email\",\"visible\":false,\"order\":3,\"systemColumn\":false}", settings.get(names.indexOf("email")).toString());
        assertEquals("{\"columnName\":\"eng_active\",\"visible\":false,\"order\":7,\"systemColumn\":true}", settings.get(names.indexOf("eng_active")).toString());
        // name was never saved, yet it comes back visible with order -1, so the query also lists
        // unsaved columns with those defaults.
        assertEquals("{\"columnName\":\"name\",\"visible\":true,\"order\":-1,\"systemColumn\":false}", settings.get(names.indexOf("name")).toString());
    }

    @Test
    void badArgumentsComeBackInErrors() throws Exception {
        // Each case pairs a query with a fragment of its first error message: an invalid layer
        // type, an unknown entity named with its INSTANCE prefix, an unknown column, and browsing
        // a MASTER layer.
        String[][] cases = {{"{entity(entityDes: \"NOPE|masters|party\") {label}}", "is not a valid 'EntityDes'"},
                {"{entity(entityDes: \"supplier\") {label}}", "Entity not found: INSTANCE|supplier"},
                {"{entity(entityDes: \"party\") {column(columnName: \"nope\") {name}}}", "Column does not exist: nope"},
                {"{mdd {browse {layer(type: MASTER) {name}}}}", "Master view not defined"}};
        for (String[] c : cases) {
            JsonObject reply = send(c[0]);
            assertTrue(reply.getAsJsonArray("errors").get(0).getAsJsonObject().get("message").getAsString().contains(c[1]), reply.toString());
            // An error must leave data absent or null, so no partial answer is accepted.
            assertTrue(!reply.has("data") || reply.get("data").isJsonNull(), reply.toString());
        }
    }
}
