// Stand-in for the maker's MDM shared library: the named values an action event carries.
package com.garnolor.mdm.shared;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class AtcAttributes implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<String, Object> attributes = new LinkedHashMap<>();

    public AtcAttributes add(String name, String value) {
        attributes.put(name, value);
        return this;
    }

    public AtcAttributes add(String name, boolean value) {
        attributes.put(name, value);
        return this;
    }

    public AtcAttributes add(String name, double value) {
        attributes.put(name, value);
        return this;
    }

    public AtcAttributes addNull(String name) {
        attributes.put(name, null);
        return this;
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    @Override
    public String toString() {
        return attributes.toString();
    }
}
