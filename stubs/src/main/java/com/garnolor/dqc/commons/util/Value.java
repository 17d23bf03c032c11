// Stand-in for the maker's utility library: a holder of one value, which may be null.
package com.garnolor.dqc.commons.util;

import java.util.Objects;

/**
 * Tells a value that is null (a Value holding null) from no value (no Value at all).
 *
 * @param <T> value type
 */
public class Value<T> {

    private final T value;

    public Value(T value) {
        this.value = value;
    }

    public static <T> Value<T> of(T value) {
        return new Value<>(value);
    }

    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Value && Objects.deepEquals(value, ((Value<?>) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
