/*
 * Column change that edits an existing master record. It reports the MASTER_EDIT type and involves
 * a single record. Next to the per-column value from getValue, it exposes a second per-column
 * value through getCurrentValue.
 */
package com.garnolor.mda.core.edit.operations;

import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.edit.IMdaOperation;
import com.garnolor.mda.core.model.IMdaColumn;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

public interface IMdaEditMasterOperation extends IMdaChangeColumnOperation {

  @Override
  default MdaOperationType getOperationType() {
    return MdaOperationType.MASTER_EDIT;
  }

  @Override
  default Set<Long> getInvolvedRecordsIds() {
    // An edit involves only its own record, given as a one-element immutable set.
    return Collections.singleton(getRecordId());
  }

  @Override
  default void accept(IMdaOperation.IOperationVisitor visitor) {
    visitor.visit(this);
  }

  @Override
  long getRecordId();

  @Override
  Collection<IMdaColumn> getColumns();

  @Override
  Object getValue(IMdaColumn mdaColumn);

  Object getCurrentValue(IMdaColumn mdaColumn);
}
