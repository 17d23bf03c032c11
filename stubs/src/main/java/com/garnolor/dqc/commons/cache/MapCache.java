// Stand-in for the maker's utility library: a keyed cache that computes missing values on demand.
package com.garnolor.dqc.commons.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps computed values by key; a value (null too) is computed once per key.
 *
 * @param <K> key type
 * @param <V> value type
 */
public abstract class MapCache<K, V> {

    private final Map<K, V> values = new HashMap<>();

    /**
     * The values are kept until the cache is dropped; the mediator is not used.
     */
    protected MapCache(CacheMediator mediator) {
    }

    /**
     * The key of the given parameters.
     */
    protected abstract K getKey(Object... params);

    /**
     * Computes the value of the given parameters.
     */
    protected abstract V calculateValue(Object... keyValues);

    public V getValue(Object... params) {
        K key = getKey(params);
        synchronized (values) {
            if (values.containsKey(key)) {
                return values.get(key);
            }
        }
        V value = calculateValue(params);
        synchronized (values) {
            values.put(key, value);
        }
        return value;
    }
}
