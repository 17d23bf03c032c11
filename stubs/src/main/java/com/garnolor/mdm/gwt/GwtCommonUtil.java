// Stand-in for the maker's MDM client library: small helpers shared by client and server code.
package com.garnolor.mdm.gwt;

public final class GwtCommonUtil {

    private GwtCommonUtil() {
    }

    /**
     * True when both are null or a equals b.
     */
    public static boolean objectsEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
