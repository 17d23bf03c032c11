/*
 * Holds a pending creation of one master record of a given entity type, with an optional parent
 * id, a record id and per-column override values. Columns and values are read from the shared
 * IMdaOverrideValues object, so values written through setValues are what getColumns, getValue and
 * addOperation later see. addOperation turns the columns into a map keyed by their NME columns and
 * registers one create call on the publish action. serialize wraps the operation in an
 * OperationDTO.
 */
package com.garnolor.mda.internal.core.edit.operations;

import com.garnolor.mda.core.edit.IMdaOverrideValues;
import com.garnolor.mda.core.edit.operations.IMdaCreateMasterOperation;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.mda.internal.core.edit.dto.OperationDTO;
import com.garnolor.nme.core.mda.INmeMdaPublishAction;
import com.garnolor.nme.core.model.INmeColumnBase;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Implementation of {@link IMdaCreateMasterOperation}. Use when you want to create new active record with overridden values
 */
public class MdaCreateMasterOperation implements IMdaCreateMasterOperation {

    private IMdaOverrideValues values;
    private IMdaMasterEntity type;
    /**
     * Boxed so it can be null; the getter's doc treats null as a root record with no parent.
     */
    private Long parentId;
    /**
     * Not final: setId can replace it after construction, and addOperation, equals and hashCode
     * use whatever value it holds at the time they run.
     */
    private long id;

    /**
     * Constructor for create master record operation
     *
     * @param type
     * @param parentId     non null when has parent
     * @param id
     * @param values
     */
    public MdaCreateMasterOperation(IMdaMasterEntity type, Long parentId, long id, IMdaOverrideValues values) {
        this.type = type;
        this.id = id;
        this.parentId = parentId;
        this.values = values;
    }

    /**
     * @return the id of parent, null if root
     */
    @Override
    public Long getParentId() {
        return parentId;
    }

    @Override
    public Collection<IMdaColumn> getColumns() {
        return values.getColumns();
    }

    @Override
    public Object getValue(IMdaColumn column) {
        return values.getOverrideValue(column);
    }

    @Override
    public long getRecordId() {
        return id;
    }

    /**
     * Set the id of this operation
     *
     * @param id
     */
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public IMdaMasterEntity getType() {
        return type;
    }

    @Override
    public void setValues(IMdaColumn column, MdaOverrideDraftValueInput override) {
        values.setValues(column, override);
    }

    @Override
    public void addOperation(INmeMdaPublishAction conAction) {
        // Each column's override value, not its current value, is stored under the column's NME
        // counterpart; if two columns map to the same NME column, the later one in iteration order
        // wins.
        Map<INmeColumnBase, Object> columns = new HashMap<>();
        for (IMdaColumn column : values.getColumns()) {
            INmeColumnBase nmeColumn = column.getNmeColumn();
            columns.put(nmeColumn, getValue(column));
        }
        // Uses the id held at call time, so any setId must happen before this call for the new id
        // to be published.
        conAction.addCreateMasterRecord(type.getNmeEntity(), id, columns);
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
        // Requires the exact same class, unlike the instanceof checks in the sibling operations,
        // so a subclass instance never equals this one.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MdaCreateMasterOperation that = (MdaCreateMasterOperation) o;
        return id == that.id &&
                Objects.equals(values, that.values) &&
                Objects.equals(type, that.type) &&
                Objects.equals(parentId, that.parentId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(values, type, parentId, id);
    }
}
