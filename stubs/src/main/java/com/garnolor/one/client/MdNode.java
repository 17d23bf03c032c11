// Stand-in for the maker's metadata (MMM) client: a metadata node of a given type with its properties.
package com.garnolor.one.client;

import java.util.Map;

public class MdNode {

    private final String type;
    private final IdWithHcn id;
    private final Map<String, MdProperty> properties;

    public MdNode(String type, IdWithHcn id, Map<String, MdProperty> properties) {
        this.type = type;
        this.id = id;
        this.properties = properties;
    }

    String getType() {
        return type;
    }

    public IdWithHcn getId() {
        return id;
    }

    /**
     * An absent property reads as an empty one.
     */
    public MdProperty getProperty(String name) {
        return properties.getOrDefault(name, new MdProperty(null));
    }
}
