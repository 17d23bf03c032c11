/*
 * Describes a request to override column values of one record of an entity type. It delegates its
 * column list and its current and override values to a shared values holder, which setValues
 * changes in place. At publish time, addOperation builds one entry per column, pairing that
 * column's current and override values, and passes them all to the publish action together.
 */
package com.garnolor.mda.internal.core.edit.operations;

import com.garnolor.mda.core.edit.IMdaOverrideValues;
import com.garnolor.mda.core.edit.operations.IMdaSetOverrideOperation;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.internal.core.edit.dto.OperationDTO;
import com.garnolor.nme.core.mda.INmeMdaPublishAction;
import com.garnolor.nme.core.model.INmeColumnBase;
import com.garnolor.nme.core.model.NmeOverrideColumnValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

/**
 * Set override operation
 */
public class MdaSetOverrideOperation implements IMdaSetOverrideOperation {

	/**
	 * The only state that changes after construction, through setValues. Because equals and
	 * hashCode include it, a change alters the hash of an operation already stored in a hash-based
	 * collection.
	 */
	private final IMdaOverrideValues values;
	private final IMdaEntityBase<?> type;
	private final long recordId;

	public MdaSetOverrideOperation(IMdaEntityBase<?> type, long recordId, IMdaOverrideValues values) {
		super();
		this.type = type;
		this.recordId = recordId;
		this.values = values;

		// Validation runs once, on the columns the holder has at construction.
		checkIfColumnsIsDirectlyOverridable(values.getColumns());
	}

	@Override
	public Collection<IMdaColumn> getColumns() {
		return values.getColumns();
	}

	@Override
	public Object getOverrideValue(IMdaColumn column) {
		return values.getOverrideValue(column);
	}

	@Override
	public Object getCurrentValue(IMdaColumn column) {
		return values.getCurrentValue(column);
	}

	/**
	 * Writes straight into the shared holder, so anyone else holding it sees the change.
	 */
	@Override
	public void setValues(IMdaColumn column, MdaOverrideDraftValueInput override) {
		values.setValues(column, override);
	}

	@Override
	public long getRecordId() {
		return recordId;
	}

	@Override
	public IMdaEntityBase<?> getType() {
		return type;
	}

	@Override
	public void addOperation(INmeMdaPublishAction publishAction) {
		Collection<NmeOverrideColumnValue> overrideValues = new ArrayList<>();
		for (IMdaColumn column : values.getColumns()) {
			INmeColumnBase nmeColumn = column.getNmeColumn();
			// Each entry has the column, then the current value, then the override value, all read
			// through this object's getters at publish time.
			overrideValues.add(new NmeOverrideColumnValue(nmeColumn, getCurrentValue(column), getOverrideValue(column)));
		}
		publishAction.addSetOverrideOperation(this.type.getNmeEntity(), this.recordId, overrideValues);
	}

	@Override
	public OperationDTO serialize() {
		return new OperationDTO(this);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof MdaSetOverrideOperation)) return false;
		MdaSetOverrideOperation that = (MdaSetOverrideOperation) o;
		// Equality relies on the holder's equals, so two operations match only if their holders
		// compare equal.
		return recordId == that.recordId &&
				Objects.equals(values, that.values) &&
				Objects.equals(type, that.type);
	}

	@Override
	public int hashCode() {
		return Objects.hash(values, type, recordId);
	}
}
