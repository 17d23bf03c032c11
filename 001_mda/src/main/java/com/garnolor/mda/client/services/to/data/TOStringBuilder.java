/*
 * Accumulates name:value pairs separated by commas and wraps the whole text in braces on toString.
 */
package com.garnolor.mda.client.services.to.data;

import java.util.Arrays;
import java.util.stream.Stream;

public class TOStringBuilder {

    private static final String EMPTY = "";
    private static final String PROPERTY_SEPARATOR = ", ";
    private static final String VALUE_SEPARATOR = ":";

    private final StringBuilder sb = new StringBuilder();

    public void addObject(Object o) {
        sb.append("{ ").append(renderValue(o)).append(" }");
    }

    public void addProperty(String propertyName, Object propertyValue) {
        // The separator goes in only after existing text, so the first property has none.
        if (sb.length() != 0)
            sb.append(PROPERTY_SEPARATOR);

        // A Stream value is consumed and printed as a bracketed list of rendered elements, and
        // null renders as empty text. So addProperty("a", 1) followed by addProperty("b", null)
        // yields {a:1, b:}.
        sb.append(renderName(propertyName)).append(VALUE_SEPARATOR)
                .append(propertyValue instanceof Stream
                        ? Arrays.toString(((Stream<?>) propertyValue).map(this::renderValue).toArray(String[]::new))
                        : renderValue(propertyValue));
    }

    private String renderName(String name) {
        return name;
    }

    private String renderValue(Object o) {
        return o != null ? o.toString() : EMPTY;
    }

    @Override
    public String toString() {
        return "{" + sb.toString() + "}";
    }
}
