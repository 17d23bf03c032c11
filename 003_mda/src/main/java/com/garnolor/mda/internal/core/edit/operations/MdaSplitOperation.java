/*
 * Requests that the given record ids be split off under a matching definition for an instance
 * entity type. The type and the matching definition live in the superclass, and this class adds
 * only the ids. addOperation passes a copy of the ids so the publish action gets its own list.
 */
package com.garnolor.mda.internal.core.edit.operations;

import com.garnolor.mda.core.edit.operations.IMdaSplitOperation;
import com.garnolor.mda.core.model.type.IMdaInstanceEntity;
import com.garnolor.mda.internal.core.edit.dto.OperationDTO;
import com.garnolor.nme.core.mda.INmeMdaPublishAction;
import com.garnolor.nme.core.model.op.INmeMatchingOperation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

/**
 * Split operation
 */
public class MdaSplitOperation extends MdaOperationWithMasterContext implements IMdaSplitOperation {

	/**
	 * Not final and kept by reference. getSplitIds returns this same collection, so callers can
	 * change it.
	 */
	private Collection<Long> recordIds;

	public MdaSplitOperation(IMdaInstanceEntity type, INmeMatchingOperation.INmeMatchingDefinition matching,
			Collection<Long> recordIds) {
		super(type, matching);
		this.recordIds = recordIds;
	}

	@Override
	public Collection<Long> getSplitIds() {
		return recordIds;
	}

	@Override
	public void addOperation(INmeMdaPublishAction publishAction) {
		// The copy keeps the iteration order of recordIds and detaches later edits from the
		// published list.
		publishAction.addSplitOperation(getNmeInstanceType(), new ArrayList<>(recordIds), this.getMatchingDefinition());
	}

	@Override
	public OperationDTO serialize() {
		return new OperationDTO(this);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof MdaSplitOperation)) return false;
		// The superclass check covers the type and matching context, and only the ids are compared
		// here.
		if (!super.equals(o)) return false;
		MdaSplitOperation that = (MdaSplitOperation) o;
		return Objects.equals(recordIds, that.recordIds);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), recordIds);
	}
}
