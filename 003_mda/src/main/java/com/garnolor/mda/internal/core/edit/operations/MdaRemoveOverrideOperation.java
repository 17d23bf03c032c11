/*
 * Records a request to remove overrides from chosen columns of one record of an entity type, and
 * later replays it onto a publish action. The constructor keeps the caller's column collection as
 * it is, without copying, and validates it once. addColumn then grows that same collection.
 * addOperation turns each column into its underlying column and hands the whole list to the
 * publish action in a single call.
 */
package com.garnolor.mda.internal.core.edit.operations;

import com.garnolor.mda.core.edit.operations.IMdaRemoveOverrideOperation;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.internal.core.edit.dto.OperationDTO;
import com.garnolor.nme.core.mda.INmeMdaPublishAction;
import com.garnolor.nme.core.model.INmeColumnBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

public class MdaRemoveOverrideOperation implements IMdaRemoveOverrideOperation {

	private final IMdaEntityBase<?> type;
	private final long recordId;
	private final Collection<IMdaColumn> columns;

	public MdaRemoveOverrideOperation(IMdaEntityBase<?> type, long recordId, Collection<IMdaColumn> columns) {
		super();
		this.type = type;
		this.recordId = recordId;
		this.columns = columns;

		// Runs after every field is assigned, and only on the columns present at construction.
		checkIfColumnsIsDirectlyOverridable(columns);
	}

	@Override
	public Collection<IMdaColumn> getColumns() {
		return columns;
	}

	@Override
	public void addColumn(IMdaColumn column) {
		// Skips a column that is already present, so adding it twice leaves one entry. The add
		// still needs a mutable collection.
		if (!columns.contains(column)) {
			columns.add(column);
		}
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
		// A fresh list per call, filled in the iteration order of getColumns, so repeated
		// publishes never share state.
		Collection<INmeColumnBase> removeColumns = new ArrayList<>();
		for (IMdaColumn column : getColumns()) {
			INmeColumnBase nmeColumn = column.getNmeColumn();
			removeColumns.add(nmeColumn);
		}
		publishAction.addRemoveOverrideOperation(this.type.getNmeEntity(), this.recordId, removeColumns);
	}

	@Override
	public OperationDTO serialize() {
		return new OperationDTO(this);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof MdaRemoveOverrideOperation)) return false;
		MdaRemoveOverrideOperation that = (MdaRemoveOverrideOperation) o;
		// Columns are compared with the collection's own equals, so the collection type decides
		// whether order matters.
		return recordId == that.recordId &&
				Objects.equals(type, that.type) &&
				Objects.equals(columns, that.columns);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, recordId, columns);
	}
}
