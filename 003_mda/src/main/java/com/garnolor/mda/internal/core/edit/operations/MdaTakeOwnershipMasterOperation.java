/*
 * Describes a request to take ownership of one master record, named by a master entity type and a
 * record id that are set once and never change. At publish time, addOperation sends a single
 * take-ownership call for the NME entity behind the type to the publish action.
 * getInvolvedRecordsIds exposes the single affected record, and serialize wraps the operation in
 * an OperationDTO. Two requests with the same type and record id are equal and hash alike, so
 * repeated requests for one record collapse into one in a set.
 */
package com.garnolor.mda.internal.core.edit.operations;

import com.garnolor.mda.core.edit.operations.IMdaTakeOwnershipMasterOperation;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.mda.internal.core.edit.dto.OperationDTO;
import com.garnolor.nme.core.mda.INmeMdaPublishAction;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

/**
 * Implementation of {@link IMdaTakeOwnershipMasterOperation}. Use when you want to take ownership of a master record
 */
public class MdaTakeOwnershipMasterOperation implements IMdaTakeOwnershipMasterOperation {

    private final long recordId;

    private final IMdaMasterEntity type;

    /**
     * @param type
     * @param id   the id of record
     */
    public MdaTakeOwnershipMasterOperation(IMdaMasterEntity type, long id) {
        this.type = type;
        this.recordId = id;
    }

    @Override
    public long getRecordId() {
        return recordId;
    }

    /**
     * Issues one take-ownership for the record in the NME entity behind type.
     */
    @Override
    public void addOperation(INmeMdaPublishAction publishAction) {
        publishAction.addTakeOwnershipMasterOperation(type.getNmeEntity(), recordId);
    }

    @Override
    public IMdaMasterEntity getType() {
        return type;
    }

    @Override
    public Set<Long> getInvolvedRecordsIds() {
        // Always exactly one id; Collections.singleton yields a set that cannot be modified.
        return Collections.singleton(recordId);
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
        // Only instances of this class can be equal; a lose-ownership operation on the same record
        // compares unequal here.
        if (!(o instanceof MdaTakeOwnershipMasterOperation)) {
            return false;
        }
        MdaTakeOwnershipMasterOperation that = (MdaTakeOwnershipMasterOperation) o;
        return recordId == that.recordId &&
                Objects.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        // Built from record id and type, the same pair that equals checks.
        return Objects.hash(recordId, type);
    }
}
