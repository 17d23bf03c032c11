/*
 * Carries one ownership operation of a draft: the entity it applies to, a record id and an own
 * flag. Its operation type is fixed and reported through the IMdaOperationTO contract. Two
 * instances are equal only when all three fields match.
 */
package com.garnolor.mda.client.services.to.data.drafts.operations;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.shared.OperationTO;
import com.garnolor.mdm.shared.to.IdTO;

import java.util.Objects;

public class MdaOwnershipMasterOperationTO implements IMdaOperationTO {

    /**
     * Shared by every instance, so getOperationType never returns null and needs no per-object
     * field.
     */
    private static final OperationTO OPERATION_TYPE = OperationTO.OWNERSHIP;
    private MdaEntityIdTO entity;
    private IdTO id;
    /**
     * Set only by the three-argument constructor and never changed afterwards; it takes part in
     * equals but not in hashCode.
     */
    private boolean own;

    public MdaOwnershipMasterOperationTO() {

    }

    public MdaOwnershipMasterOperationTO(MdaEntityIdTO entity, IdTO id, boolean own) {
        this.entity = entity;
        this.id = id;
        this.own = own;
    }

    @Override
    public MdaEntityIdTO getEntityId() {
        return entity;
    }

    @Override
    public void setEntityId(MdaEntityIdTO entity) {
        this.entity = entity;
    }

    @Override
    public IdTO getId() {
        return id;
    }

    public boolean isOwn() {
        return own;
    }

    @Override
    public OperationTO getOperationType() {
        return OPERATION_TYPE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MdaOwnershipMasterOperationTO)) return false;
        MdaOwnershipMasterOperationTO that = (MdaOwnershipMasterOperationTO) o;
        return own == that.own &&
                Objects.equals(entity, that.entity) &&
                Objects.equals(id, that.id);
    }

    /**
     * Leaves own out, so two operations that differ only in that flag share a hash code. This
     * still agrees with equals, which also checks own.
     */
    @Override
    public int hashCode() {
        return Objects.hash(entity, id);
    }
}
