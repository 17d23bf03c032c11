/*
 * Row identifier pairing the row's own id with a parent id; both start null and are set
 * independently.
 */
package com.garnolor.mda.client.services.to.data.compare;

import com.garnolor.mdm.shared.to.IdTO;

import java.io.Serializable;

public class MdaDiffRowIdTO implements Serializable {
    private IdTO parentId;
    private IdTO id;

    public IdTO getId() {
        return id;
    }

    public void setId(IdTO id) {
        this.id = id;
    }

    public IdTO getParentId() {
        return parentId;
    }

    public void setParentId(IdTO parentId) {
        this.parentId = parentId;
    }
}
