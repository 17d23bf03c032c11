// Stand-in for the maker's metadata (MMM) client: creates connections to a metadata server, here answered from a catalog file.
package com.garnolor.one.client.impl;

import com.garnolor.lib.http.authenticator.InternalJwtAuthenticator;
import com.garnolor.one.client.Connection;
import com.garnolor.one.client.IdWithHcn;
import com.garnolor.one.client.MdNode;
import com.garnolor.one.client.MdProperty;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.http.HttpClient;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No metadata server is part of this build: whatever the URL, a connection holds the nodes of the
 * catalog file named by the system property {@code mda.mmm.catalog} (default
 * {@code example/data/mmm-catalog.json}), read when the connection is made. The file maps each node
 * type to its nodes; a node has an "id" (and an optional "hcn") and properties: a string or number
 * is a simple value, an object {"id", "hcn"} a reference, an array the child nodes.
 */
public class ConnectionFactoryImpl {

    public static final String FILE_PROPERTY = "mda.mmm.catalog";

    private ConnectionFactoryImpl() {
    }

    public static ConnectionFactoryImpl getInstance(boolean debug) {
        return new ConnectionFactoryImpl();
    }

    public Connection getConnection(URL url, InternalJwtAuthenticator authenticator, HttpClient httpClient) {
        String name = System.getProperty(FILE_PROPERTY, "example/data/mmm-catalog.json");
        List<MdNode> nodes = new ArrayList<>();
        try (Reader in = Files.newBufferedReader(Path.of(name))) {
            for (Map.Entry<String, JsonElement> type : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                type.getValue().getAsJsonArray().forEach(n -> nodes.add(toNode(type.getKey(), n.getAsJsonObject())));
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the MMM catalog " + name, e);
        }
        return new Connection(url, authenticator, nodes);
    }

    private static MdNode toNode(String type, JsonObject node) {
        Map<String, MdProperty> properties = new HashMap<>();
        for (Map.Entry<String, JsonElement> p : node.entrySet()) {
            JsonElement value = p.getValue();
            if (value.isJsonArray()) {
                List<MdNode> children = new ArrayList<>();
                value.getAsJsonArray().forEach(c -> children.add(toNode(p.getKey(), c.getAsJsonObject())));
                properties.put(p.getKey(), new MdProperty(children));
            } else if (value.isJsonObject()) {
                properties.put(p.getKey(), new MdProperty(toId(value.getAsJsonObject())));
            } else if (!value.isJsonNull()) {
                properties.put(p.getKey(), new MdProperty(value.getAsString()));
            }
        }
        return new MdNode(type, toId(node), properties);
    }

    private static IdWithHcn toId(JsonObject node) {
        return new IdWithHcn(node.has("id") ? node.get("id").getAsString() : null,
                node.has("hcn") ? node.get("hcn").getAsString() : null);
    }
}
