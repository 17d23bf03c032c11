/*
 * Operation that removes the active state from one record of any entity type. It reports the
 * REMOVE_ACTIVE type and involves only that record's id.
 */
package com.garnolor.mda.core.edit.operations;

import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.edit.IMdaOperation;
import com.garnolor.mda.core.model.type.IMdaEntityBase;

import java.util.Collections;
import java.util.Set;

public interface IMdaRemoveActiveOperation extends IMdaOperation<IMdaEntityBase<?>> {

  @Override
  default MdaOperationType getOperationType() {
    return MdaOperationType.REMOVE_ACTIVE;
  }

  long getRecordId();

  @Override
  default Set<Long> getInvolvedRecordsIds() {
    // A one-element immutable set holding the affected record id.
    return Collections.singleton(getRecordId());
  }

  @Override
  default void accept(IOperationVisitor visitor) {
    visitor.visit(this);
  }
}
