/*
 * Describes merging several record instances into one target master under a matching definition
 * held by the base class. getId returns the target master id, setId sets it, and getCount is the
 * number of record ids. Equality first checks the base entity and matching, then compares the
 * record ids in order and the target master.
 */
package com.garnolor.mda.client.services.to.data.drafts.operations;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaMatchingDefinitionTO;
import com.garnolor.mda.shared.OperationTO;
import com.garnolor.mdm.shared.to.IdTO;

import java.util.Arrays;
import java.util.Objects;

public class MdaMergeInstanceOperationTO extends MdaOperationWithMatchingTO {
    private static final long serialVersionUID = -3740892582453995181L;
    private static final OperationTO OPERATION_TYPE = OperationTO.MERGE_INSTANCE;
    private IdTO[] recordIds;
    private IdTO targetMasterId;

    public MdaMergeInstanceOperationTO() {
    }

    public MdaMergeInstanceOperationTO(MdaEntityIdTO entity, MdaMatchingDefinitionTO matching, IdTO[] recordIds, IdTO targetMasterId) {
        super(entity, matching);
        this.recordIds = recordIds;
        this.targetMasterId = targetMasterId;
    }

    public IdTO[] getRecordIds() {
        return recordIds;
    }

    @Override
    public IdTO getId() {
        return targetMasterId;
    }

    public void setRecordIds(IdTO[] recordIds) {
        this.recordIds = recordIds;
    }

    public void setId(IdTO targetMasterId) {
        this.targetMasterId = targetMasterId;
    }

    @Override
    public OperationTO getOperationType() {
        return OPERATION_TYPE;
    }

    @Override
    public long getCount() {
        // recordIds must be set before this is called; with three ids the count is 3, and a null
        // array throws NullPointerException.
        return recordIds.length;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MdaMergeInstanceOperationTO)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        final MdaMergeInstanceOperationTO that = (MdaMergeInstanceOperationTO) o;
        return Arrays.equals(recordIds, that.recordIds) &&
                Objects.equals(targetMasterId, that.targetMasterId);
    }

    @Override
    public int hashCode() {
        // Combines the base hash with the target master, then folds in the array as result times
        // 31 plus Arrays.hashCode, so the order of record ids changes the hash.
        int result = Objects.hash(super.hashCode(), targetMasterId);
        result = 31 * result + Arrays.hashCode(recordIds);
        return result;
    }
}
