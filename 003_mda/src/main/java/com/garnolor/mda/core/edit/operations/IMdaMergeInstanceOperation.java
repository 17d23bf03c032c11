/*
 * Matching-based operation that merges instance records into a target master and reports the
 * MERGE_INSTANCE type.
 */
package com.garnolor.mda.core.edit.operations;

import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.edit.IMdaOperation;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public interface IMdaMergeInstanceOperation extends IMdaOperationWithMatching {

  @Override
  default MdaOperationType getOperationType() {
    return MdaOperationType.MERGE_INSTANCE;
  }

  Collection<Long> getRecordIds();

  long getTargetMasterId();

  @Override
  default Set<Long> getInvolvedRecordsIds() {
    // The involved set joins the record ids with the target master id. Duplicates collapse, so ids
    // 4 and 7 with target 7 give {4, 7}. The result is returned as an unmodifiable view.
    Set<Long> set = new HashSet<>(getRecordIds());
    set.add(getTargetMasterId());
    return Collections.unmodifiableSet(set);
  }

  @Override
  default void accept(IMdaOperation.IOperationVisitor visitor) {
    visitor.visit(this);
  }
}
