/*
 * Represents merging one or more instance records into a single matched master record under a
 * given matching definition. Entity type and matching definition live in the
 * MdaOperationWithMasterContext base, and this class adds the instance ids and the target master
 * id. addOperation expands the operation into one publish call per instance id.
 */
package com.garnolor.mda.internal.core.edit.operations;

import com.garnolor.mda.core.edit.operations.IMdaMergeInstanceOperation;
import com.garnolor.mda.core.model.type.IMdaInstanceEntity;
import com.garnolor.mda.internal.core.edit.dto.OperationDTO;
import com.garnolor.nme.core.mda.INmeMdaPublishAction;
import com.garnolor.nme.core.model.op.INmeMatchingOperation;

import java.util.Collection;
import java.util.Objects;

/**
 * Implementation of {@link IMdaMergeInstanceOperation}. Use when want to create operation representing merging of an instance
 * to a matched master.
 */
public class MdaMergeInstacesOperation extends MdaOperationWithMasterContext implements IMdaMergeInstanceOperation {

    /**
     * Kept as the caller's collection, not copied; its iteration order sets the order of the
     * publish calls.
     */
    private Collection<Long> recordIds;

    private long targetMasterId;


    /**
     * Constructor for merge operation
     *
     * @param type
     * @param matching
     * @param recordIds      instances ids to merge
     * @param targetMasterId id of the matched master
     */
    public MdaMergeInstacesOperation(IMdaInstanceEntity type,
                                     INmeMatchingOperation.INmeMatchingDefinition matching,
                                     Collection<Long> recordIds,
                                     long targetMasterId) {
        super(type, matching);
        this.recordIds = recordIds;
        this.targetMasterId = targetMasterId;
    }

    @Override
    public Collection<Long> getRecordIds() {
        return recordIds;
    }

    @Override
    public long getTargetMasterId() {
        return targetMasterId;
    }

    @Override
    public void addOperation(INmeMdaPublishAction publishAction) {
        // An empty collection adds nothing to the publish action; with ids 4 and 9 and target 2,
        // two merge calls are added, merging 4 into 2 and then 9 into 2, each with the same
        // matching definition.
        for (Long id : recordIds) {
            publishAction.addMergeInstanceOperation(getNmeInstanceType(), id, targetMasterId, getMatchingDefinition());
        }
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
        if (!(o instanceof MdaMergeInstacesOperation)) {
            return false;
        }
        // The base check compares entity type and matching-definition name, so two merges whose
        // definitions are different objects with the same name are still equal when ids and target
        // match.
        if(!super.equals(o)) return false;
        MdaMergeInstacesOperation that = (MdaMergeInstacesOperation) o;
        return targetMasterId == that.targetMasterId &&
                Objects.equals(recordIds, that.recordIds);
    }

    @Override
    public int hashCode() {
        // Folds in the base hash so the result stays consistent with the base part of equals.
        return Objects.hash(super.hashCode(),recordIds, targetMasterId);
    }
}
