// Stand-in for the maker's metadata (MMM) client: a property of a node (a simple value, a reference or child nodes).
package com.garnolor.one.client;

import java.util.Collections;

public class MdProperty {

    private final Object value;

    public MdProperty(Object value) {
        this.value = value;
    }

    public Object getSimpleValue() {
        return value;
    }

    public IdWithHcn getReference() {
        return (IdWithHcn) value;
    }

    /**
     * Child nodes; empty when the property holds none.
     */
    @SuppressWarnings("unchecked")
    public Iterable<MdNode> getNodesArray() {
        return value == null ? Collections.emptyList() : (Iterable<MdNode>) value;
    }
}
