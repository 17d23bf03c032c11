/*
 * Represents deleting one master record, identified by entity type and record id. addOperation
 * forwards both to the publish action's delete call, and getInvolvedRecordsIds reports that single
 * id.
 */
package com.garnolor.mda.internal.core.edit.operations;

import com.garnolor.mda.core.edit.operations.IMdaDeleteMasterOperation;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.mda.internal.core.edit.dto.OperationDTO;
import com.garnolor.nme.core.mda.INmeMdaPublishAction;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

/**
 * Implementation of {@link IMdaDeleteMasterOperation}. Use when you want to delete a record
 */
public class MdaDeleteMasterOperation implements IMdaDeleteMasterOperation {

    private long recordId;

    private IMdaMasterEntity type;

    /**
     * Constructor for delete master record operation
     *
     * @param type
     * @param id       the id of record
     */
    public MdaDeleteMasterOperation(IMdaMasterEntity type, long id) {
        recordId = id;
        this.type = type;
    }

    @Override
    public long getRecordId() {
        return recordId;
    }

    @Override
    public void addOperation(INmeMdaPublishAction publishAction) {
        // Passes the NME entity of the master type, not the MDA type itself, together with the
        // stored id.
        publishAction.addDeleteMasterRecord(type.getNmeEntity(), recordId);
    }

    @Override
    public IMdaMasterEntity getType() {
        return type;
    }

    @Override
    public Set<Long> getInvolvedRecordsIds() {
        // Returns an immutable one-element set, so callers cannot add further ids to it.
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
        // instanceof also rejects null, so no separate null check is needed.
        if (!(o instanceof MdaDeleteMasterOperation)) {
            return false;
        }
        MdaDeleteMasterOperation that = (MdaDeleteMasterOperation) o;
        return recordId == that.recordId &&
                type.equals(that.type);
    }

    @Override
    public int hashCode() {

        // Combines the same two fields that equals compares, so equal operations get equal hash
        // codes.
        return Objects.hash(recordId,type);
    }
}
