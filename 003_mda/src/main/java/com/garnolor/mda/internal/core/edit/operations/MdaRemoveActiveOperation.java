/*
 * Represents removing the active state of one record without deleting it. The type is a generic
 * IMdaEntityBase, so the operation is not tied to master entities. addOperation forwards the
 * type's NME entity and the record id to the publish action's remove-active call.
 */
package com.garnolor.mda.internal.core.edit.operations;

import com.garnolor.mda.core.edit.operations.IMdaRemoveActiveOperation;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.internal.core.edit.dto.OperationDTO;
import com.garnolor.nme.core.mda.INmeMdaPublishAction;

import java.util.Objects;

/**
 * Implementation of {@link IMdaRemoveActiveOperation}. Use when you want to remove active record but not delete it.
 */
public class MdaRemoveActiveOperation implements IMdaRemoveActiveOperation {
    /**
     * The wildcard accepts an IMdaEntityBase with any type argument.
     */
    private final IMdaEntityBase<?> type;

    private final long recordId;

    /**
     * Constructor for remove active operation
     *
     * @param type
     * @param recordId master entity id
     */
    public MdaRemoveActiveOperation(IMdaEntityBase<?> type, long recordId) {
        this.type = type;
        this.recordId = recordId;
    }

    @Override
    public long getRecordId() {
        return recordId;
    }

    @Override
    public IMdaEntityBase<?> getType() {
        return type;
    }

    @Override
    public void addOperation(INmeMdaPublishAction publishAction) {
        // Only the entity and id are sent; no column values are involved.
        publishAction.addRemoveActiveOverride(type.getNmeEntity(), recordId);
    }

    @Override
    public OperationDTO serialize() {
        return new OperationDTO(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MdaRemoveActiveOperation)) {
            return false;
        }
        MdaRemoveActiveOperation that = (MdaRemoveActiveOperation) o;
        // Same type and record id mean the same removal.
        return recordId == that.recordId &&
                Objects.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, recordId);
    }
}
