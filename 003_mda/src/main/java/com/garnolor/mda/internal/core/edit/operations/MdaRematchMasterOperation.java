/*
 * Represents rematching a single master record, identified by its entity type and id. addOperation
 * hands the NME entity and the id to the publish action's rematch-master call.
 */
package com.garnolor.mda.internal.core.edit.operations;

import com.garnolor.mda.core.edit.operations.IMdaRematchMasterOperation;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.mda.internal.core.edit.dto.OperationDTO;
import com.garnolor.nme.core.mda.INmeMdaPublishAction;

import java.util.Objects;

/**
 * Implementation of {@link IMdaRematchMasterOperation}. Use when you want to rematch master
 */
public class MdaRematchMasterOperation implements IMdaRematchMasterOperation {

    /**
     * Id of the active record to rematch; it is final, so equality and hash stay fixed after
     * construction.
     */
    private final long masterId;

    private final IMdaMasterEntity type;

    /**
     * @param type
     * @param masterId id of the active record to rematch
     */
    public MdaRematchMasterOperation(IMdaMasterEntity type, long masterId) {
        this.type = type;
        this.masterId = masterId;
    }

    @Override
    public long getMasterId() {
        return masterId;
    }

    @Override
    public void addOperation(INmeMdaPublishAction publishAction) {
        publishAction.addRematchMasterOperation(type.getNmeEntity(), masterId);
    }

    @Override
    public IMdaMasterEntity getType() {
        return type;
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
        if (!(o instanceof MdaRematchMasterOperation)) {
            return false;
        }

        MdaRematchMasterOperation that = (MdaRematchMasterOperation) o;
        // Objects.equals boxes both long ids and compares them by value, so equal ids match.
        return Objects.equals(masterId, that.masterId) &&
                Objects.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        // Covers the same two fields as equals.
        return Objects.hash(type, masterId);
    }
}
