/*
 * Describes the deletion of one record of an entity, given by entity id and record id. The
 * operation type is always DELETE, and getCount is not overridden, so it returns the interface
 * default of 0. Equality and hash cover only the entity id and the record id.
 */
package com.garnolor.mda.client.services.to.data.drafts.operations;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.shared.OperationTO;
import com.garnolor.mdm.shared.to.IdTO;

import java.util.Objects;

public class MdaDeleteOperationTO implements IMdaOperationTO {

    private static final OperationTO OPERATION_TYPE = OperationTO.DELETE;

    /**
     * Both fields are null after the no-argument constructor; equals treats two null ids as equal.
     */
    private MdaEntityIdTO entityId;
    private IdTO id;

    public MdaDeleteOperationTO() {
    }

    public MdaDeleteOperationTO(MdaEntityIdTO entityId, IdTO id) {
        this.entityId = entityId;
        this.id = id;
    }

    @Override
    public MdaEntityIdTO getEntityId() {
        return entityId;
    }

    @Override
    public void setEntityId(MdaEntityIdTO entity) {
        this.entityId = entity;
    }

    @Override
    public IdTO getId() {
        return id;
    }

    public void setId(IdTO id) {
        this.id = id;
    }

    @Override
    public OperationTO getOperationType() {
        return OPERATION_TYPE;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MdaDeleteOperationTO)) {
            return false;
        }
        final MdaDeleteOperationTO that = (MdaDeleteOperationTO) o;
        return Objects.equals(entityId, that.entityId) &&
                Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(entityId, id);
    }
}
