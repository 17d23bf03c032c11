/*
 * Matching-based operation that splits a set of instance records and reports the SPLIT type.
 */
package com.garnolor.mda.core.edit.operations;

import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.edit.IMdaOperation;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public interface IMdaSplitOperation extends IMdaOperationWithMatching {

  @Override
  default MdaOperationType getOperationType() {
    return MdaOperationType.SPLIT;
  }

  Collection<Long> getSplitIds();

  @Override
  default Set<Long> getInvolvedRecordsIds() {
    // The split ids are copied into a set, so repeated ids collapse: ids 1, 1 and 6 give {1, 6}.
    // The result is an unmodifiable view.
    Set<Long> set = new HashSet<>(getSplitIds());
    return Collections.unmodifiableSet(set);
  }

  @Override
  default void accept(IMdaOperation.IOperationVisitor visitor) {
    visitor.visit(this);
  }


}
