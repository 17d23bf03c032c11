// Stand-in for the maker's utility library: string helpers.
package com.garnolor.dqc.commons.util;

import java.util.List;
import java.util.regex.Pattern;

public class StringUtil {

    private StringUtil() {
    }

    /**
     * Joins the parts with the separator; a null part counts as empty.
     */
    public static String join(String[] parts, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            if (parts[i] != null) {
                sb.append(parts[i]);
            }
        }
        return sb.toString();
    }

    public static String join(String[] parts, char separator) {
        return join(parts, String.valueOf(separator));
    }

    public static String join(List<String> parts, String separator) {
        return join(parts.toArray(new String[0]), separator);
    }

    /**
     * The value, or the default when the value is null.
     */
    public static String nvl(String value, String defaultValue) {
        return value != null ? value : defaultValue;
    }

    /**
     * Splits at each occurrence of the separator (taken literally); empty parts are kept, e.g.
     * "a..b." gives "a", "", "b", "". Null gives null.
     */
    public static String[] split(String value, String separator) {
        return value == null ? null : value.split(Pattern.quote(separator), -1);
    }

    /**
     * The trimmed value, or null when it is null or blank.
     */
    public static String trimToNull(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }
}
