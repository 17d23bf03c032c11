// Stand-in for the maker's utility library: object helpers.
package com.garnolor.dqc.commons.util.reflect;

import java.util.Objects;

public class ObjectUtils {

    private ObjectUtils() {
    }

    /**
     * True when both are null or equal.
     */
    public static boolean objectsEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
