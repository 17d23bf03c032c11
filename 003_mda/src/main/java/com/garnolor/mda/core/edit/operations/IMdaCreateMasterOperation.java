/*
 * Column change that creates a master record. It reports the MASTER_CREATE type, involves only its
 * own record id, and also exposes a parent id.
 */
package com.garnolor.mda.core.edit.operations;

import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.edit.IMdaOperation;
import com.garnolor.mda.core.model.IMdaColumn;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

public interface IMdaCreateMasterOperation extends IMdaChangeColumnOperation {

  Long getParentId();

  @Override
  Collection<IMdaColumn> getColumns();

  @Override
  Object getValue(IMdaColumn mdaColumn);

  @Override
  default MdaOperationType getOperationType() {
    return MdaOperationType.MASTER_CREATE;
  }

  @Override
  long getRecordId();

  @Override
  default Set<Long> getInvolvedRecordsIds() {
    // A one-element immutable set, so callers cannot add ids to it.
    return Collections.singleton(getRecordId());
  }

  @Override
  default void accept(IMdaOperation.IOperationVisitor visitor) {
    visitor.visit(this);
  }
}
