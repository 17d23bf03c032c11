// Stand-in for the maker's MDM client library: string helpers usable on client and server.
package com.garnolor.mdm.gwt;

public final class GwtStringUtil {

    private GwtStringUtil() {
    }

    /**
     * Trims the text; null or a text that is empty after trimming gives null.
     */
    public static String trimToNull(String s) {
        if (s == null) {
            return null;
        }
        String t = s.trim();
        return t.isEmpty() ? null : t;
    }
}
