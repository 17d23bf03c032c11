/*
 * Describes merging several master records of an entity into one survivor, with manually chosen
 * column values. Both array setters sort what they receive, ids by numeric id and manual values by
 * column name, so operations built from the same ids and values in different orders compare and
 * hash alike. getId returns the survivor and getCount the number of ids.
 */
package com.garnolor.mda.client.services.to.data.drafts.operations;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftValueTO;
import com.garnolor.mda.shared.OperationTO;
import com.garnolor.mdm.shared.to.IdTO;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;

public class MdaMergeMastersOperationTO implements IMdaOperationTO {
    private static final long serialVersionUID = 3834126533282449783L;
    private static final OperationTO OPERATION_TYPE = OperationTO.MERGE_MASTER;
    private MdaEntityIdTO entity;
    private IdTO survivor;
    private IdTO[] ids;
    private MdaDraftValueTO[] manualValues;

    @Override
    public MdaEntityIdTO getEntityId() {
        return entity;
    }

    @Override
    public IdTO getId() {
        return survivor;
    }

    public IdTO[] getIds() {
        return ids;
    }

    @Override
    public void setEntityId(MdaEntityIdTO entity) {
        this.entity = entity;
    }

    public void setId(IdTO survivor) {
        this.survivor = survivor;
    }

    public void setIds(IdTO[] ids) {
        this.ids = ids;
        // Sorts the caller's array in place because no copy is made; for ids 7, 3, 5 the stored
        // order is 3, 5, 7. A null array makes the sort throw NullPointerException.
        Arrays.sort(this.ids, Comparator.comparingLong(IdTO::getId));
    }

    @Override
    public OperationTO getOperationType() {
        return OPERATION_TYPE;
    }

    @Override
    public long getCount() {
        return ids.length;
    }

    public MdaDraftValueTO[] getManualValues() {
        return manualValues;
    }

    public void setManualValues(MdaDraftValueTO[] manualValues) {
        this.manualValues = manualValues;
        // Each value needs a column with a name, since a null column or name makes the sort throw;
        // values for the same column keep their given order because the object sort is stable.
        Arrays.sort(this.manualValues, Comparator.comparing(val -> val.getColumn().getName()));
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MdaMergeMastersOperationTO)) {
            return false;
        }
        final MdaMergeMastersOperationTO that = (MdaMergeMastersOperationTO) o;
        return Objects.equals(entity, that.entity) &&
                Objects.equals(survivor, that.survivor) &&
                Arrays.equals(ids, that.ids) &&
                Arrays.equals(manualValues, that.manualValues);
    }

    @Override
    public int hashCode() {
        int result = entity != null ? entity.hashCode() : 0;
        result = 31 * result + (survivor != null ? survivor.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(ids);
        result = 31 * result + Arrays.hashCode(manualValues);
        return result;
    }
}
