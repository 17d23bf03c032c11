/*
 * Matching-based operation on a single id that reports the UNISOLATE type. Its involved ids are
 * just that one id.
 */
package com.garnolor.mda.core.edit.operations;

import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.edit.IMdaOperation;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public interface IMdaUnisolateGroupOperation extends IMdaOperationWithMatching {

  @Override
  default MdaOperationType getOperationType() {
    return MdaOperationType.UNISOLATE;
  }

  long getId();

  @Override
  default Set<Long> getInvolvedRecordsIds() {
    // Builds a one-element set from getId and returns it as an unmodifiable view, so id 12 gives
    // {12}.
    Set<Long> set = new HashSet<>();
    set.add(getId());
    return Collections.unmodifiableSet(set);
  }

  @Override
  default void accept(IMdaOperation.IOperationVisitor visitor) {
    visitor.visit(this);
  }
}
