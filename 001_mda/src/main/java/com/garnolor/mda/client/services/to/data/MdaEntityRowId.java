/*
 * Key for one row of an entity, together with a relationship name, whose three parts are fixed at
 * construction. Equality and hashing both cover the entity, the row and the relationship.
 */
package com.garnolor.mda.client.services.to.data;

import com.garnolor.mdm.gwt.GwtCommonUtil;
import com.garnolor.mdm.shared.to.IdTO;

public class MdaEntityRowId {

    private final MdaEntityIdTO entity;
    private final IdTO row;
    private final String relationship;

    public MdaEntityRowId(MdaEntityIdTO entity, String relationhip, IdTO row) {
        super();
        this.entity = entity;
        this.relationship = relationhip;
        this.row = row;
    }

    public MdaEntityIdTO getEntity() {
        return entity;
    }

    public IdTO getRow() {
        return row;
    }

    public String getRelationship() {
        return relationship;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MdaEntityRowId)) {
            return false;
        }
        MdaEntityRowId other = (MdaEntityRowId) obj;
        // Compares entity, row and relationship pairwise through GwtCommonUtil.objectsEqual. Any
        // object that is not an MdaEntityRowId, null included, fails the instanceof check first.
        return GwtCommonUtil.objectsEqual(this.entity, other.getEntity())
            && GwtCommonUtil.objectsEqual(this.row, other.getRow())
            && GwtCommonUtil.objectsEqual(this.relationship, other.getRelationship());
    }

    @Override
    public int hashCode() {
        // Sums the part hashes, shifting the row hash right by 7 bits and the relationship hash by
        // 11 bits, and a null part adds nothing. For example, row hash 256 adds 2 and relationship
        // hash 4096 adds 2. An overflowing sum wraps around.
        int code = 0;
        if (entity != null) {
            code += entity.hashCode();
        }
        if (row != null) {
            code += (row.hashCode() >> 7);
        }
        if (relationship != null) {
            code += (relationship.hashCode() >> 11);
        }
        return code;
    }

}
