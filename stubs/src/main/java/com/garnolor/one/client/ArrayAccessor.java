// Stand-in for the maker's metadata (MMM) client: read-only access to a result array.
package com.garnolor.one.client;

import java.util.Iterator;
import java.util.List;

public class ArrayAccessor<T> implements Iterable<T> {

    private final List<T> items;

    public ArrayAccessor(List<T> items) {
        this.items = List.copyOf(items);
    }

    public T get(long index) {
        return items.get(Math.toIntExact(index));
    }

    public long size() {
        return items.size();
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }
}
