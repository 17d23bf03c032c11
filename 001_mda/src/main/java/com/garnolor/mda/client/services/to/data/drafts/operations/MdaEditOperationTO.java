/*
 * Describes an edit of one record: the entity, record id, a parent id, whether the record is new,
 * the column changes, and an operation type that, unlike in the other operations here, is a field
 * and can be set. Each column change is a MdaDraftValueTO, so values holds set and reset entries
 * side by side. getCount is not overridden and stays at 0, and equality compares all six fields,
 * with values checked element by element.
 */
package com.garnolor.mda.client.services.to.data.drafts.operations;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.data.TOStringBuilder;
import com.garnolor.mda.client.services.to.data.drafts.MdaDraftValueTO;
import com.garnolor.mda.shared.OperationTO;
import com.garnolor.mdm.shared.to.IdTO;

import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;

public class MdaEditOperationTO implements IMdaOperationTO {

    private MdaEntityIdTO entityId;
    private IdTO id;
    private IdTO parentId;
    private boolean isNew;

    private MdaDraftValueTO[] values;
    private OperationTO operationType;

    public MdaEditOperationTO() {
    }

    public MdaEditOperationTO(boolean isNew, MdaEntityIdTO entityId, IdTO id, IdTO parentId,
                              MdaDraftValueTO[] values, OperationTO operationType) {
        this.entityId = entityId;
        this.id = id;
        this.parentId = parentId;
        this.values = values;
        this.isNew = isNew;
        this.operationType = operationType;
    }

    @Override
    public MdaEntityIdTO getEntityId() {
        return entityId;
    }

    @Override
    public void setEntityId(MdaEntityIdTO entity) {
        this.entityId = entity;
    }

    public void setId(IdTO id) {
        this.id = id;
    }

    @Override
    public IdTO getId() {
        return id;
    }

    @Override
    public OperationTO getOperationType() {
        return operationType;
    }

    public void setOperationType(OperationTO operationType) {
        this.operationType = operationType;
    }

    public IdTO getParentId() {
        return parentId;
    }

    public void setParentId(IdTO parentId) {
        this.parentId = parentId;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public MdaDraftValueTO[] getValues() {
        return values;
    }

    public void setValues(MdaDraftValueTO[] values) {
        this.values = values;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MdaEditOperationTO)) {
            return false;
        }
        final MdaEditOperationTO that = (MdaEditOperationTO) o;
        // values is compared with Arrays.equals, so order matters: the same changes listed in a
        // different order make two edits unequal.
        return isNew == that.isNew &&
                Objects.equals(entityId, that.entityId) &&
                Objects.equals(id, that.id) &&
                Objects.equals(parentId, that.parentId) &&
                Arrays.equals(values, that.values) &&
                operationType == that.operationType;
    }

    @Override
    public int hashCode() {
        // operationType is left out of the hash; equal edits still hash alike, but edits that
        // differ only in operation type share a hash.
        return Objects.hash(entityId, id, parentId, Arrays.hashCode(values), isNew);
    }

    @Override
    public String toString() {
        TOStringBuilder out = new TOStringBuilder();
        out.addProperty("operationType", operationType);
        out.addProperty("entityId", entityId);
        out.addProperty("id", id);
        out.addProperty("parentId", parentId);
        out.addProperty("isNew", isNew);
        // A null values array is replaced by an empty one, so toString does not throw when no
        // values were set.
        out.addProperty("values", Arrays.stream(Optional.ofNullable(values).orElse(new MdaDraftValueTO[0])));
        return out.toString();
    }
}
