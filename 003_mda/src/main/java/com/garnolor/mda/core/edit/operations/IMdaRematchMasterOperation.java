/*
 * Operation that rematches a single master record and reports the REMATCH_MASTER type. Its
 * involved ids are just that master's id.
 */
package com.garnolor.mda.core.edit.operations;

import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.edit.IMdaOperation;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;

import java.util.Set;

public interface IMdaRematchMasterOperation extends IMdaOperation<IMdaMasterEntity> {

  @Override
  default MdaOperationType getOperationType() {
    return MdaOperationType.REMATCH_MASTER;
  }

  long getMasterId();

  @Override
  default Set<Long> getInvolvedRecordsIds() {
    // Set.of returns an immutable one-element set. It throws NullPointerException if given a null
    // element, which cannot happen with a primitive id.
    return Set.of(getMasterId());
  }

  @Override
  default void accept(IOperationVisitor visitor) {
    visitor.visit(this);
  }

}
