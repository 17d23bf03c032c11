/*
 * Requests the hierarchy model for one row of an entity, given as an entity id and a record id.
 * accept hands this object to the visitor's detail overload, which then reads entity and row from
 * it. Both fields have setters, so an instance built with the no-argument constructor can be
 * filled in later.
 */
package com.garnolor.mda.client.services.to.data.hierarchy;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mdm.shared.to.IdTO;

public class MdaHierarchyModelRequestDetailTO implements IMdaHierarchyModelRequestTypeTO {

    private static final long serialVersionUID = -153768319549811951L;

    private MdaEntityIdTO entity;
    private IdTO row;

    public MdaHierarchyModelRequestDetailTO() {

    }

    public MdaHierarchyModelRequestDetailTO(MdaEntityIdTO entity, IdTO row) {
        this.entity = entity;
        this.row = row;
    }

    public MdaEntityIdTO getEntity() {
        return entity;
    }

    public void setEntity(MdaEntityIdTO entity) {
        this.entity = entity;
    }

    public IdTO getRow() {
        return row;
    }

    public void setRow(IdTO row) {
        this.row = row;
    }

    @Override
    public MdaHierarchyModelTO accept(IMdaHierarchyModelRequestVisitor visitor) {
        return visitor.visit(this);
    }
}
