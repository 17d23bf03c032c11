// Stand-in for the maker's metadata (MMM) client: a node id with its history change number.
package com.garnolor.one.client;

import java.util.Objects;

public class IdWithHcn {

    private final String id;
    private final String hcn;

    public IdWithHcn(String id, String hcn) {
        this.id = id;
        this.hcn = hcn;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IdWithHcn && Objects.equals(id, ((IdWithHcn) o).id) && Objects.equals(hcn, ((IdWithHcn) o).hcn);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, hcn);
    }
}
