/*
 * Pairs an old id with a new id; with only getters, the two values can be set only through the
 * two-argument constructor, and the no-argument one leaves both null.
 */
package com.garnolor.mda.client.services.to.data.drafts;

import com.garnolor.mdm.shared.to.IdTO;

import java.io.Serializable;

public class MdaCreatedIdTO implements Serializable {
    private IdTO oldId;
    private IdTO newId;

    public MdaCreatedIdTO() {
    }

    public MdaCreatedIdTO(IdTO oldId, IdTO newId) {
        this.oldId = oldId;
        this.newId = newId;
    }

    public IdTO getOldId() {
        return oldId;
    }

    public IdTO getNewId() {
        return newId;
    }
}
