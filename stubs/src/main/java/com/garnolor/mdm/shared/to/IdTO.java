// Stand-in for the maker's MDM shared library: the id of a record in a transfer object.
package com.garnolor.mdm.shared.to;

import java.io.Serializable;

public class IdTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    public IdTO() {
    }

    public IdTO(Long id) {
        this.id = id;
    }

    public IdTO(long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof IdTO && (id == null ? ((IdTO) obj).id == null : id.equals(((IdTO) obj).id));
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
