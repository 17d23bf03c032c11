/*
 * Describes a split of records of one entity, under a matching definition kept by the superclass;
 * the records to split are an id array. The count is the array length and getId is the first
 * element. It mirrors the rematch-instance operation but reports the SPLIT type.
 */
package com.garnolor.mda.client.services.to.data.drafts.operations;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaMatchingDefinitionTO;
import com.garnolor.mda.shared.OperationTO;
import com.garnolor.mdm.shared.to.IdTO;

import java.util.Arrays;

public class MdaSplitOperationTO extends MdaOperationWithMatchingTO {

    private static final long serialVersionUID = -2422916296670566200L;

    private static final OperationTO OPERATION_TYPE = OperationTO.SPLIT;

    private IdTO[] recordIds;

    public MdaSplitOperationTO() {

    }

    public MdaSplitOperationTO(MdaEntityIdTO entity, MdaMatchingDefinitionTO matching, IdTO[] recordIds) {
        super(entity, matching);
        this.recordIds = recordIds;
    }

    public IdTO[] getRecordIds() {
        return recordIds;
    }

    public void setRecordIds(IdTO[] recordIds) {
        this.recordIds = recordIds;
    }

    /**
     * Requires a non-null array with at least one element; an empty array makes the index throw
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public IdTO getId() {
        return recordIds[0];
    }

    @Override
    public long getCount() {
        return recordIds.length;
    }

    @Override
    public OperationTO getOperationType() {
        return OPERATION_TYPE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MdaSplitOperationTO)) return false;
        // Entity and matching must match through the superclass before the id arrays are compared
        // with Arrays.equals, where element order matters.
        if (!super.equals(o)) return false;
        MdaSplitOperationTO that = (MdaSplitOperationTO) o;
        return Arrays.equals(recordIds, that.recordIds);
    }

    @Override
    public int hashCode() {
        // With superclass hash h and array hash a, the result is 31*h + a, so equal objects always
        // hash alike.
        int result = super.hashCode();
        result = 31 * result + Arrays.hashCode(recordIds);
        return result;
    }
}
