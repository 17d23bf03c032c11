/*
 * Describes an activate operation on one record of an entity, with flags for overriding a value
 * and for removal. The operation type is fixed to ACTIVATE and the count to one, while entity,
 * record id and both flags come from the constructor or the setters, two of which return this for
 * chaining. Equality and hash compare all four fields.
 */
package com.garnolor.mda.client.services.to.data.drafts.operations;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.shared.OperationTO;
import com.garnolor.mdm.shared.to.IdTO;

import java.util.Objects;

public class MdaActiveOperationTO implements IMdaOperationTO {
    private static final long serialVersionUID = -251581483684536184L;
    private static final OperationTO OPERATION_TYPE = OperationTO.ACTIVATE;
    /**
     * Returned by getCount, so each activate operation counts as exactly one whatever its fields
     * hold.
     */
    private static final int COUNT = 1;
    private MdaEntityIdTO entityType;
    private IdTO recordId;
    private boolean overrideValue;
    private boolean remove;

    public MdaActiveOperationTO() {
    }

    /**
     * The fourth argument, reset, is stored in the remove field and read back through isRemove.
     */
    public MdaActiveOperationTO(MdaEntityIdTO entityType, IdTO recordId, boolean overrideValue, boolean reset) {
        this.entityType = entityType;
        this.recordId = recordId;
        this.overrideValue = overrideValue;
        this.remove = reset;
    }

    @Override
    public MdaEntityIdTO getEntityId() {
        // The entity id lives in the field named entityType, which the interface getter and setter
        // read and write.
        return entityType;
    }

    @Override
    public void setEntityId(MdaEntityIdTO entityType) {
        this.entityType = entityType;
    }

    @Override
    public IdTO getId() {
        return recordId;
    }

    public boolean isRemove() {
        return remove;
    }

    public void setRemove(boolean remove) {
        this.remove = remove;
    }

    public MdaActiveOperationTO setRecordId(IdTO recordId) {
        this.recordId = recordId;
        return this;
    }

    public boolean isOverrideValue() {
        return overrideValue;
    }

    public MdaActiveOperationTO setOverrideValue(boolean overrideValue) {
        this.overrideValue = overrideValue;
        return this;
    }

    @Override
    public long getCount() {
        return COUNT;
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
        if (!(o instanceof MdaActiveOperationTO)) {
            return false;
        }
        final MdaActiveOperationTO that = (MdaActiveOperationTO) o;
        return overrideValue == that.overrideValue &&
                remove == that.remove &&
                Objects.equals(entityType, that.entityType) &&
                Objects.equals(recordId, that.recordId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(entityType, recordId, overrideValue, remove);
    }
}
