// Stand-in for the maker's metadata (MMM) client: selects nodes by type, ids and property conditions.
package com.garnolor.one.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MdNodesSelector {

    private static final Pattern CONDITION = Pattern.compile("\\s*(\\w+)\\s*=\\s*\"((?:[^\"\\\\]|\\\\.)*)\"\\s*");

    private String nodeType;
    private Set<IdWithHcn> ids;
    private final List<String[]> conditions = new ArrayList<>();

    MdNodesSelector() {
    }

    /**
     * Selects nodes of the given type; returns this selector.
     */
    public MdNodesSelector setMmdNode(String nodeType) {
        this.nodeType = nodeType;
        return this;
    }

    /**
     * Adds a condition of the form {@code property = "value"}; a quote or backslash in the value
     * is escaped with a backslash.
     */
    public void addFilter(String condition) {
        Matcher m = CONDITION.matcher(condition);
        if (!m.matches()) {
            throw new IllegalArgumentException("Unsupported filter: " + condition);
        }
        conditions.add(new String[]{m.group(1), m.group(2).replaceAll("\\\\(.)", "$1")});
    }

    public void addFilter(IdWithHcn id) {
        addFilter(List.of(id));
    }

    public void addFilter(Collection<IdWithHcn> ids) {
        if (this.ids == null) {
            this.ids = new HashSet<>();
        }
        this.ids.addAll(ids);
    }

    boolean matches(MdNode node) {
        if (nodeType != null && !nodeType.equals(node.getType())) {
            return false;
        }
        if (ids != null && !ids.contains(node.getId())) {
            return false;
        }
        for (String[] c : conditions) {
            if (!c[1].equals(String.valueOf(node.getProperty(c[0]).getSimpleValue()))) {
                return false;
            }
        }
        return true;
    }
}
