/*
 * Holds an unchangeable request to set the active flag of one record of an entity type.
 * addOperation forwards the type's underlying entity, the record id and the flag to the publish
 * action's set-active call.
 */
package com.garnolor.mda.internal.core.edit.operations;

import com.garnolor.mda.core.edit.operations.IMdaSetActiveOperation;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.internal.core.edit.dto.OperationDTO;
import com.garnolor.nme.core.mda.INmeMdaPublishAction;

import java.util.Objects;

/**
 * Set active operation
 */
public class MdaSetActiveOperation implements IMdaSetActiveOperation {

	private final IMdaEntityBase<?> type;
	private final long recordId;
	private final boolean value;

	public MdaSetActiveOperation(IMdaEntityBase<?> type, long recordId, boolean value) {
		super();
		this.type = type;
		this.recordId = recordId;
		this.value = value;
	}

	@Override
	public boolean getValue() {
		return value;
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
		// The flag goes through as is, so true and false both travel this one path.
		publishAction.addSetActiveOverride(this.type.getNmeEntity(), this.recordId, value);
	}

	@Override
	public OperationDTO serialize() {
		return new OperationDTO(this);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof MdaSetActiveOperation)) return false;
		MdaSetActiveOperation that = (MdaSetActiveOperation) o;
		// Two operations on the same type and record with the same flag are equal, which lets
		// collections of operations drop repeats.
		return recordId == that.recordId &&
				value == that.value &&
				Objects.equals(type, that.type);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, recordId, value);
	}
}
