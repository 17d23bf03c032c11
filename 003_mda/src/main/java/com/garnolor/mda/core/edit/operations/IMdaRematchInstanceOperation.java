/*
 * Matching-based operation that rematches a set of instance records and reports the
 * REMATCH_INSTANCE type.
 */
package com.garnolor.mda.core.edit.operations;

import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.edit.IMdaOperation;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public interface IMdaRematchInstanceOperation extends IMdaOperationWithMatching {

  @Override
  default MdaOperationType getOperationType() {
    return MdaOperationType.REMATCH_INSTANCE;
  }

  Collection<Long> getRematchIds();

  @Override
  default Set<Long> getInvolvedRecordsIds() {
    // The rematch ids are copied into a set, so duplicates collapse: ids 2, 2 and 9 give {2, 9}.
    // The result is an unmodifiable view.
    Set<Long> set = new HashSet<>(getRematchIds());
    return Collections.unmodifiableSet(set);
  }

  @Override
  default void accept(IMdaOperation.IOperationVisitor visitor) {
    visitor.visit(this);
  }
}
