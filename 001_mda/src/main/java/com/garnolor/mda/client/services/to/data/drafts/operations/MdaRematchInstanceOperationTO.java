/*
 * Describes a rematch of several instance records of one entity, under a matching definition that
 * the superclass holds. The records travel as an id array. getCount reports the array length and
 * getId returns its first element, so a caller that wants one representative id gets the head of
 * the list.
 */
package com.garnolor.mda.client.services.to.data.drafts.operations;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaMatchingDefinitionTO;
import com.garnolor.mda.shared.OperationTO;
import com.garnolor.mdm.shared.to.IdTO;

import java.util.Arrays;

public class MdaRematchInstanceOperationTO extends MdaOperationWithMatchingTO {

    private static final long serialVersionUID = 8092059757611488319L;

    private static final OperationTO OPERATION_TYPE = OperationTO.REMATCH_INSTANCE;

    private IdTO[] recordIds;

    public MdaRematchInstanceOperationTO() {

    }

    public MdaRematchInstanceOperationTO(MdaEntityIdTO entity, MdaMatchingDefinitionTO matching, IdTO[] recordIds) {
        super(entity, matching);
        this.recordIds = recordIds;
    }

    /**
     * Needs a non-null, non-empty array. With an empty one the index throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public IdTO getId() {
        return recordIds[0];
    }

    @Override
    public OperationTO getOperationType() {
        return OPERATION_TYPE;
    }

    public IdTO[] getRecordIds() {
        return recordIds;
    }

    public void setRecordIds(IdTO[] recordIds) {
        this.recordIds = recordIds;
    }

    @Override
    public long getCount() {
        return recordIds.length;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MdaRematchInstanceOperationTO)) return false;
        // Superclass equality is checked first, so entity and matching must agree before the
        // arrays are compared element by element. Order counts, so [a, b] and [b, a] are not
        // equal.
        if (!super.equals(o)) return false;
        MdaRematchInstanceOperationTO that = (MdaRematchInstanceOperationTO) o;
        return Arrays.equals(recordIds, that.recordIds);
    }

    @Override
    public int hashCode() {
        // With superclass hash h and array hash a, the result is 31*h + a, which matches the two
        // parts equals compares.
        int result = super.hashCode();
        result = 31 * result + Arrays.hashCode(recordIds);
        return result;
    }
}
