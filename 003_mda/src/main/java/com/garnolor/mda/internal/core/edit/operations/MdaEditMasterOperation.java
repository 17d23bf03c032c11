/*
 * Represents an edit of an existing master record: new values for chosen columns, kept alongside
 * their current values in an IMdaOverrideValues object. Columns and both value kinds are read
 * through that object, and setValues writes into it, so edits made before addOperation are part of
 * what is published. addOperation sends only the override values, keyed by each column's NME
 * column, as one edit call for the record.
 */
package com.garnolor.mda.internal.core.edit.operations;

import com.garnolor.mda.core.edit.IMdaOverrideValues;
import com.garnolor.mda.core.edit.operations.IMdaEditMasterOperation;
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
 * Implementation of {@link IMdaEditMasterOperation}. Use when you want to edit active record (not merge operation)
 */
public class MdaEditMasterOperation implements IMdaEditMasterOperation {

    /**
     * The reference is final but the content is not: setValues changes it in place, which also
     * changes what equals and hashCode return.
     */
    private final IMdaOverrideValues values;

    private final IMdaMasterEntity type;

    private final long recordId;

    /**
     * Constructor for master edit operation
     *
     * @param type
     * @param recordId master entity id
     * @param override the WIP object with values to override
     */
    public MdaEditMasterOperation(IMdaMasterEntity type,
                                  long recordId,
                                  IMdaOverrideValues override) {
        this.type = type;
        this.recordId = recordId;
        this.values = override;
    }

    @Override
    public IMdaMasterEntity getType() {
        return type;
    }

    @Override
    public Object getValue(IMdaColumn column) {
        return values.getOverrideValue(column);
    }

    @Override
    public Object getCurrentValue(IMdaColumn column) {
        // Gives the value before the edit; addOperation does not use it, and it only reaches
        // callers.
        return values.getCurrentValue(column);
    }

    @Override
    public void setValues(IMdaColumn column, MdaOverrideDraftValueInput override) {
        values.setValues(column, override);
    }

    @Override
    public Collection<IMdaColumn> getColumns() {
        return values.getColumns();
    }

    @Override
    public long getRecordId() {
        return recordId;
    }

    @Override
    public void addOperation(INmeMdaPublishAction publishAction) {
        // A fresh map is built on each call, so two calls produce independent maps from the values
        // held at each moment.
        Map<INmeColumnBase, Object> columns = new HashMap<>();
        for (IMdaColumn column : values.getColumns()) {
            INmeColumnBase nmeColumn = column.getNmeColumn();
            columns.put(nmeColumn, getValue(column));
        }
        publishAction.addEditMasterRecord(type.getNmeEntity(), recordId, columns);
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
        // Compares record id, the override-values object and type, so two edits of the same record
        // with different values are unequal.
        if (!(o instanceof MdaEditMasterOperation)) {
            return false;
        }
        MdaEditMasterOperation that = (MdaEditMasterOperation) o;
        return recordId == that.recordId &&
                Objects.equals(values, that.values) &&
                Objects.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(values, type, recordId);
    }
}
